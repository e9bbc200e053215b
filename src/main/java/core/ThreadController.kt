package core

/**
 * A thread's queue: blocks posted to it run in order on Threads.loop. It belongs to the thread
 * that created it.
 */
class ThreadController(val name: String) {
    /**
     * The thread that built this controller; checkThread fails on any other thread.
     */
    private val thread = Thread.currentThread()

    /**
     * Every controller posts to the shared Threads.loop, whatever its name.
     */
    fun post(block: Runnable) = Threads.loop.postDelayed(block, 0)

    fun post(block: () -> Unit) = post(Runnable(block))

    /**
     * The same as post; there is no separate queue.
     */
    fun enqueue(block: () -> Unit) = post(block)

    fun postDelayed(block: Runnable, delay: Long) = Threads.loop.postDelayed(block, delay)

    fun cancel(block: Runnable) = Threads.loop.cancel(block)

    fun isThread(): Boolean = Thread.currentThread() === thread

    fun checkThread() {
        // Throws IllegalStateException naming this controller and the calling thread.
        check(isThread()) { "$name called from thread ${Thread.currentThread().name}" }
    }
}
