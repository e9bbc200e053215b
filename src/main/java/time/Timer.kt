/*
 * Posts one Runnable on the main thread and reposts it after each tick until repeatCount ticks
 * have run. stop cancels the pending post, while count carries over until reset.
 */
package time

import core.Threads
import rs.lib.mp.event.Event
import rs.lib.mp.event.Signal

/**
 * Ticks every delay ms on the main thread; stops after repeatCount ticks, or never when it is 0.
 */
open class Timer @JvmOverloads constructor(private var delay: Long, private val repeatCount: Int = 0) {
    @JvmField
    val onTick = Signal<Event>()
    private var running = false
    private var count = 0
    /**
     * A single Runnable instance lets cancel remove exactly the tick that was posted.
     */
    private val tick = Runnable { onTimer() }

    fun isRunning(): Boolean = running

    fun setDelay(value: Long) {
        delay = value
        if (running) {
            cancel()
            schedule()
        }
    }

    fun start() {
        if (running) return
        running = true
        schedule()
    }

    fun stop() {
        if (!running) return
        running = false
        cancel()
    }

    fun reset() {
        stop()
        count = 0
    }

    protected open fun schedule() = Threads.mainThreadController().postDelayed(tick, delay)

    protected fun cancel() = Threads.mainThreadController().cancel(tick)

    private fun onTimer() {
        if (!running) return
        // For example, with repeatCount 3 the timer ticks at counts 1, 2 and 3 and stops running
        // on the third. Listeners run after the next tick is posted, so a listener calling stop
        // cancels it.
        count++
        if (repeatCount != 0 && count >= repeatCount) running = false else schedule()
        onTick.dispatch(Event())
    }
}
