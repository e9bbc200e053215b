/*
 * Holds one shared event name as a string constant.
 */
package core

object EventNames {
    const val EVENT = "event"
}
