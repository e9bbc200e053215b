/*
 * Receives each value a Signal dispatches; as a fun interface, it can be given as a lambda.
 */
package rs.lib.mp.event

fun interface EventListener<T> {
    fun onEvent(event: T)
}
