/*
 * Prints info lines, and prefixed debug and warning lines, to standard output, and errors to
 * standard error.
 */
package core

object Log {
    @JvmStatic
    fun info(message: String) = println(message)

    @JvmStatic
    fun debug(message: String) = println("debug: $message")

    @JvmStatic
    fun warning(message: String) = println("warning: $message")

    @JvmStatic
    fun error(message: String) = System.err.println("error: $message")

    @JvmStatic
    fun getStackTrace(e: Throwable, full: Boolean): String {
        val trace = e.stackTraceToString()
        // Without full, only the first line is kept: the throwable's own description.
        return if (full) trace else trace.lineSequence().first()
    }
}
