/*
 * Forwards to core.Log; severe logs as an error with a severe prefix.
 */
package log

object Log {
    @JvmStatic
    fun info(message: String) = core.Log.info(message)

    @JvmStatic
    fun error(message: String) = core.Log.error(message)

    @JvmStatic
    fun severe(message: String) = core.Log.error("severe: $message")
}
