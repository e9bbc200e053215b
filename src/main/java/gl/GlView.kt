package gl

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import rs.lib.mp.pixi.Stage

/**
 * The Android view that shows the stage: the stage takes its size and its touches.
 */
@SuppressLint("ViewConstructor")
class GlView(context: Context, private val stage: Stage) : View(context) {
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) = stage.setSize(w, h)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        stage.inputHandler.onTouch(event.actionMasked, event.x, event.y, event.eventTime)
        return true
    }
}
