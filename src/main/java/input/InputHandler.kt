package input

import rs.lib.mp.pixi.RsEvent
import rs.lib.mp.pixi.Stage

/**
 * Turns pointer actions into RsEvents on the stage.
 */
class InputHandler(private val stage: Stage) {
    private var disposed = false

    fun onTouch(action: Int, x: Float, y: Float, time: Long) {
        // Touches after dispose are dropped.
        if (disposed) return
        stage.dispatchRsEvent(RsEvent(action, x, y), time)
    }

    fun dispose() {
        disposed = true
    }
}
