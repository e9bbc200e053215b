/*
 * Tests whether an array holds a value, delegating to Kotlin's standard contains.
 */
package util

object ArrayUtil {
    fun <T> contains(array: Array<T>, value: T): Boolean = array.contains(value)
}
