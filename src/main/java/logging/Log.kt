/*
 * Short debug and info names that forward to core.Log.
 */
package logging

object Log {
    fun d(message: String) = core.Log.debug(message)

    fun i(message: String) = core.Log.info(message)
}
