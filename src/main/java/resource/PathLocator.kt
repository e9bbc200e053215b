package resource

import java.io.File
import java.io.FileNotFoundException
import java.io.InputStream

/**
 * An absolute file path is read from disk, any other path from the classpath
 * resource "assets/<path>".
 */
class PathLocator(private val path: String) : ResourceLocator {
    override fun open(): InputStream {
        val file = File(path)
        // An absolute path is read from disk, never from the classpath.
        if (file.isAbsolute) return file.inputStream()
        // A missing resource throws FileNotFoundException, which FbLoadTask turns into an error
        // finish.
        return javaClass.classLoader.getResourceAsStream("assets/$path") ?: throw FileNotFoundException("assets/$path")
    }

    override fun toString(): String = path
}
