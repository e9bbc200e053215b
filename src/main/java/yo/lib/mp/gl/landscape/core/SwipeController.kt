package yo.lib.mp.gl.landscape.core

import i18n.I18n
import kotlin.math.abs
import rs.lib.mp.event.Event
import rs.lib.mp.event.Signal
import rs.lib.mp.pixi.RsEvent
import rs.lib.mp.pixi.SizedDisplayObject
import rs.lib.mp.time.Moment

/**
 * A horizontal drag across the view moves the moment's time, 12 hours per view width, later
 * towards the reading direction. A swipe that ends within 15 minutes of now returns to live time.
 */
class SwipeController(private val view: SizedDisplayObject, private val moment: Moment) {
    @JvmField
    val onSwipeStart = Signal<Event>()

    @JvmField
    val onSwipeEnd = Signal<Event>()

    private var downX = 0f
    private var startTime = 0L
    private var swiping = false

    fun onTouch(e: RsEvent) {
        if (e.isDragStart()) {
            // Only the down position is kept; the swipe starts at the first horizontal drag.
            downX = e.x()
        } else if (e.type() == 2 && e.draggedX) {
            if (!swiping) {
                swiping = true
                // The time base is taken at swipe start, so each move sets time from it rather
                // than adding up.
                startTime = moment.time
                onSwipeStart.dispatch(e)
            }
            // Right-to-left reading reverses the direction.
            val dx = if (I18n.rtl) downX - e.x() else e.x() - downX
            // A drag of a quarter of the view width moves 3 hours, e.g. 270 px on a 1080 px view.
            moment.time = startTime + (dx / view.width * 12 * HOUR).toLong()
        } else if (e.isDragEnd() && swiping) {
            swiping = false
            // Within 15 minutes of the wall clock the moment returns to live.
            if (abs(moment.time - System.currentTimeMillis()) < HOUR / 4) moment.setLive()
            onSwipeEnd.dispatch(e)
        }
    }

    private companion object {
        const val HOUR = 60 * 60 * 1000L
    }
}
