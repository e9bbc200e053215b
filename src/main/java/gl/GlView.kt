package gl

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import rs.lib.mp.pixi.Stage

/**
 * The Android view that shows the stage: the stage takes its size and its touches, and renders a
 * frame every 16 ms while the view is attached.
 */
@SuppressLint("ViewConstructor")
class GlView(context: Context, private val stage: Stage) : View(context) {
    /**
     * Transforms are updated before the frame event, so listeners see current positions.
     */
    private val frame = object : Runnable {
        override fun run() {
            stage.updateTransform()
            stage.frameEvent.dispatch(null)
            // Each frame posts the next one: one chain per attach, stopped on detach.
            postDelayed(this, 16)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        postDelayed(frame, 16)
    }

    override fun onDetachedFromWindow() {
        // Removing the frame first leaves no frame running on a detached view.
        removeCallbacks(frame)
        super.onDetachedFromWindow()
    }

    /**
     * The stage follows the view's size, replacing the display size App set.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) = stage.setSize(w, h)

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // actionMasked drops the pointer index bits from the action.
        stage.inputHandler.onTouch(event.actionMasked, event.x, event.y, event.eventTime)
        // Returning true keeps the rest of the gesture coming to this view.
        return true
    }
}
