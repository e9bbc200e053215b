/*
 * Maps Randomizer.nextFloat onto a range; randomInt spreads it over max - min + 1 whole values and
 * caps the result at max.
 */
package util

import random.Randomizer

object RandomUtil {
    fun randomFloat(min: Float, max: Float): Float = min + Randomizer.nextFloat() * (max - min)

    /**
     * Both ends are included.
     */
    fun randomInt(min: Int, max: Int): Int = minOf(max, min + (Randomizer.nextFloat() * (max - min + 1)).toInt())
}
