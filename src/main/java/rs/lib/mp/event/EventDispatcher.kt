/*
 * A Signal under another name; it adds nothing to Signal.
 */
package rs.lib.mp.event

class EventDispatcher<T> : Signal<T>()
