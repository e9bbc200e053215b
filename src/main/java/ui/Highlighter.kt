package ui

import rs.lib.mp.gl.display.GlDisplayObject
import time.Timer

/**
 * Draws attention to a button: a frame over it that blinks twice a second.
 */
class Highlighter(private val button: UiButton) {
    private val frame = GlDisplayObject().apply { name = "highlight" }
    /**
     * Toggles every 250 ms, so the frame shows twice a second.
     */
    private val timer = Timer(250).apply { onTick.add { frame.visible = !frame.visible } }

    fun startHighlight() {
        // Sized at start; a button resized later is not followed.
        frame.setSize(button.width, button.height)
        button.addChild(frame)
        timer.start()
    }

    fun stopHighlight() {
        timer.stop()
        button.removeChild(frame)
    }
}
