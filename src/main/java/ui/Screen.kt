package ui

import hints.ButtonController
import rs.lib.mp.pixi.DisplayContainer

/**
 * What guides see of the app's screen: the root they add to.
 */
open class Screen(@JvmField val root: DisplayContainer) {
    val controls = Controls()

    inner class Controls {
        // Each call makes a new controller over the same root.
        fun createButtonController() = ButtonController(root)
    }
}
