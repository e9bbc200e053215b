package core

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.squareup.picasso.PicassoProvider

/**
 * The Android side: the app context, and the main thread that posts to the main Looper.
 */
class Platform private constructor(val context: Context) {
    val mainThread: ThreadController
        get() = Threads.mainThreadController()

    companion object {
        private var instance: Platform? = null

        @JvmStatic
        fun get(): Platform = instance ?: error("Platform.init() not called")

        /**
         * The start: posted blocks and timers go to the main Looper; Picasso gets the context that
         * its manifest provider would give it.
         */
        @JvmStatic
        fun init(context: Context) {
            // Holds the application context, which lives as long as the process.
            instance = Platform(context.applicationContext)
            // Blocks still queued in the previous loop are not carried over to the Looper.
            Threads.loop = LooperLoop()
            // init() must run before any Picasso use that needs a context.
            PicassoProvider().attachInfo(context.applicationContext, null)
        }
    }
}

class LooperLoop : Loop {
    /**
     * Posted blocks run on the main thread, whichever thread posts them.
     */
    private val handler = Handler(Looper.getMainLooper())

    override fun postDelayed(block: Runnable, delay: Long) {
        handler.postDelayed(block, delay)
    }

    /**
     * Removes every pending post of this block.
     */
    override fun cancel(block: Runnable) = handler.removeCallbacks(block)
}
