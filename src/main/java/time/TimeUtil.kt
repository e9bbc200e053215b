/*
 * Wall-clock helpers, where 0 marks a time that was never set.
 */
package time

object TimeUtil {
    const val UNSET = 0L

    @JvmStatic
    fun now(): Long = System.currentTimeMillis()

    @JvmStatic
    fun isUnset(time: Long): Boolean = time == UNSET
}
