/*
 * Shows one centred button until it is pressed, the timer runs out, or cancel is called. start
 * reads the title, so setTitle must come first. A press closes the hint and then runs the
 * callback. Running out closes it and dispatches a ResultEvent with 0. cancel only closes it and
 * dispatches nothing.
 */
package hints

import rs.lib.mp.event.EventListener
import rs.lib.mp.event.Signal
import rs.lib.mp.pixi.DisplayContainer
import time.Timer
import ui.UiButton

/**
 * A hint in the middle of the screen: pressing it calls the callback. Left alone for maxAttempts
 * showings of ATTEMPT_MS it goes away and completes with result 0.
 */
class LandscapeWizard(private val root: DisplayContainer, private val callback: () -> Unit) {
    class ResultEvent(val wizard: LandscapeWizard, val result: Int)

    @JvmField
    val onComplete = Signal<ResultEvent>()

    @JvmField
    var maxAttempts = 1
    private var title = ""
    private var hint: UiButton? = null
    private var timer: Timer? = null

    fun setTitle(value: String) {
        title = value
    }

    fun start() {
        val hint = UiButton().apply {
            name = title
            setText(title)
            apply()
            onClick.add { close(); callback.invoke() }
        }
        root.addChild(hint)
        // Centred after addChild; with no stage, the origin counts as the centre.
        hint.x = ((root.stage?.width ?: 0) - hint.width) / 2
        hint.y = ((root.stage?.height ?: 0) - hint.height) / 2
        this.hint = hint
        // maxAttempts of 3 gives a 15000 ms timer.
        timer = Timer(ATTEMPT_MS * maxAttempts, 1).apply {
            onTick.add(EventListener { close(); onComplete.dispatch(ResultEvent(this@LandscapeWizard, 0)) })
            start()
        }
    }

    fun cancel() = close()

    private fun close() {
        timer?.stop()
        hint?.dispose()
        hint = null
    }

    companion object {
        const val ATTEMPT_MS = 5000L
    }
}
