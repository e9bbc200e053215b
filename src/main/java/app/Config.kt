package app

/**
 * Process-wide switches, both off by default.
 */
object Config {
    /**
     * A static landscape shows a still picture: no animals walk in or out.
     */
    var isStatic = false

    /**
     * Loads what parts would load later before the landscape shows.
     */
    var forcePreload = false
}
