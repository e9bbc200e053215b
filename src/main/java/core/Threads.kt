package core

object Threads {
    /**
     * Where posted blocks wait. Outside Android the caller drains it; the app hands it to the
     * main Looper.
     */
    @JvmStatic
    var loop: Loop = QueueLoop()

    /**
     * Created on the first call, so it belongs to whichever thread asks first.
     */
    private val main by lazy { ThreadController("main") }

    @JvmStatic
    fun currentThreadId(): Long = Thread.currentThread().id

    @JvmStatic
    fun mainThreadController(): ThreadController = main
}

interface Loop {
    fun postDelayed(block: Runnable, delay: Long)

    fun cancel(block: Runnable)
}

/**
 * A queue on a virtual clock: runUntilIdle runs what is due now, advance moves the clock.
 */
class QueueLoop : Loop {
    /**
     * Virtual milliseconds; the clock moves only in takeDue and advance.
     */
    private var now = 0L
    private val queue = ArrayList<Pair<Long, Runnable>>()

    @Synchronized
    override fun postDelayed(block: Runnable, delay: Long) {
        val due = now + delay
        // New blocks go after every entry due at the same time, so equal times run in posting
        // order. For example, dues [0,5,5,10] plus a new 5 give index 3.
        val index = queue.indexOfFirst { it.first > due }
        queue.add(if (index == -1) queue.size else index, due to block)
    }

    @Synchronized
    override fun cancel(block: Runnable) {
        // Removes every pending post of the block, matched by identity.
        queue.removeAll { it.second === block }
    }

    @Synchronized
    private fun takeDue(until: Long): Runnable? {
        val first = queue.firstOrNull() ?: return null
        if (first.first > until) return null
        queue.removeAt(0)
        // maxOf keeps the clock from going back when late blocks run.
        now = maxOf(now, first.first)
        return first.second
    }

    /**
     * Runs only blocks due now, including zero-delay blocks posted while it runs.
     */
    fun runUntilIdle() = advance(0)

    fun advance(ms: Long) {
        val until = now + ms
        while (true) {
            (takeDue(until) ?: break).run()
        }
        // The clock lands on until even when the queue empties earlier.
        synchronized(this) { now = until }
    }
}
