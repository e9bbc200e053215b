package resource

import java.io.InputStream

/**
 * Where a resource's bytes come from.
 */
fun interface ResourceLocator {
    /**
     * Each call opens a new stream, which the caller must close.
     */
    fun open(): InputStream
}
