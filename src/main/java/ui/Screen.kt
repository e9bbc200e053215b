package ui

import rs.lib.mp.pixi.DisplayContainer

/**
 * What guides see of the app's screen: the root they add to.
 */
open class Screen(@JvmField val root: DisplayContainer)
