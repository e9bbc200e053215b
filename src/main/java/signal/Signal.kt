/*
 * A signal under this package name, the same as the rs.lib.mp.event one.
 */
package signal

open class Signal<T> : rs.lib.mp.event.Signal<T>()
