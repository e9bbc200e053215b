package timer

/**
 * A timer that can be paused; a paused timer keeps running but does not tick.
 */
class DelayTimer(delay: Long, repeatCount: Int) : Timer(delay, repeatCount) {
    private var play = true

    fun setPlay(value: Boolean) {
        if (play == value) return
        play = value
        if (!isRunning()) return
        if (play) schedule() else cancel()
    }

    override fun schedule() {
        // While paused nothing is scheduled; setPlay(true) schedules a full delay again.
        if (play) super.schedule()
    }
}
