package host

import core.ThreadController
import core.Threads
import yo.lib.mp.model.YoModel

/**
 * The running app as the guides see it; the latest one created is the instance.
 */
abstract class Host {
    /**
     * The main ThreadController; all guides post their timers here.
     */
    val threadController: ThreadController = Threads.mainThreadController()
    var isClosing = false
        private set

    init {
        // Set before subclass initializers run; a later Host replaces it.
        instance = this
    }

    fun getModel(): YoModel = YoModel

    open fun dispose() {
        // Only flags closing; subclasses release their own parts.
        isClosing = true
    }

    companion object {
        @JvmStatic
        lateinit var instance: Host
            private set
    }
}
