/*
 * The same timer under the timer package, left open so DelayTimer can extend it.
 */
package timer

open class Timer @JvmOverloads constructor(delay: Long, repeatCount: Int = 0) : time.Timer(delay, repeatCount)
