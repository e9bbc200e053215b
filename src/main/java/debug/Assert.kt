/*
 * Throws IllegalStateException with the message when the value is not null.
 */
package debug

object Assert {
    @JvmStatic
    fun isNull(value: Any?, message: String) = check(value == null) { message }
}
