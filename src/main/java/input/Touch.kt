package input

object Touch {
    /**
     * Pixels a pointer may move before a press becomes a drag.
     */
    @JvmStatic
    fun slop(): Float = 8f
}
