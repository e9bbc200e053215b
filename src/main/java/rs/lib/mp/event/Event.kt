/*
 * Base event that carries no data; it is open to subclassing.
 */
package rs.lib.mp.event

open class Event
