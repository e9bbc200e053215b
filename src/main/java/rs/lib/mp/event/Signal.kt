package rs.lib.mp.event

/**
 * Calls its listeners in the order they were added; a listener is added once.
 */
open class Signal<T> {
    private val listeners = ArrayList<EventListener<T>>()

    fun add(listener: EventListener<T>) {
        // A listener equal to one already present is ignored.
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun listen(listener: EventListener<T>) = add(listener)

    fun attach(listener: EventListener<T>) = add(listener)

    fun remove(listener: EventListener<T>) {
        listeners.remove(listener)
    }

    @Suppress("UNCHECKED_CAST")
    @JvmOverloads
    fun dispatch(value: T? = null) {
        // Iterates a snapshot, so listeners may add or remove during dispatch.
        for (listener in listeners.toTypedArray()) {
            // A listener removed during this dispatch is skipped; one added waits for the next
            // dispatch.
            if (listeners.contains(listener)) listener.onEvent(value as T)
        }
    }
}
