/*
 * A short name for info logging, passed on to core's Log.
 */
package app

object Log {
    fun i(message: String) = core.Log.info(message)
}
