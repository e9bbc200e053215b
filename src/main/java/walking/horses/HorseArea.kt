package walking.horses

/**
 * A strip where animals walk from x1 to x2 at height y, in vector units.
 */
class HorseArea(val x1: Float, val x2: Float, val y: Float) {
    /**
     * Counts addHorse calls; nothing here lowers it.
     */
    var horseCount = 0
        private set

    fun addHorse() {
        horseCount++
    }
}
