package random

import kotlin.random.Random

/**
 * The app's source of chance; a test may set its own random.
 */
object Randomizer {
    @JvmStatic
    var random: Random = Random.Default

    /**
     * Uniform in [0, 1).
     */
    fun nextFloat(): Float = random.nextFloat()
}
