package context

/**
 * What changed in a landscape context; all means everything.
 */
class LandscapeContextDelta(val all: Boolean = false, val seasonChanged: Boolean = false)
