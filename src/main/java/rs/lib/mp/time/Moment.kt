package rs.lib.mp.time

import java.util.TimeZone
import rs.lib.mp.event.Event
import rs.lib.mp.event.Signal

/**
 * The time the app shows: live (following the clock) until a time is set.
 */
class Moment {
    @JvmField
    val onChange = Signal<Event>()

    var isLive = true
        private set

    /**
     * Read only while not live.
     */
    private var fixedTime = 0L

    /**
     * UTC ms; setting it leaves live time.
     */
    var time: Long
        get() = if (isLive) System.currentTimeMillis() else fixedTime
        set(value) {
            fixedTime = value
            // Any set, even of the current value, leaves live time and notifies.
            isLive = false
            onChange.dispatch(Event())
        }

    /**
     * The time on the device's wall clock.
     */
    val localTime: Long
        get() = time.let { it + TimeZone.getDefault().getOffset(it) }

    fun setLive() {
        // Notifies even when already live.
        isLive = true
        onChange.dispatch(Event())
    }
}
