/*
 * Reads the locator's whole stream as UTF-8 text and parses it into a TextureAtlas inside doStart,
 * leaving the result for getResult.
 */
package fb

import java.io.IOException
import resource.ResourceLocator
import rs.lib.mp.RsError
import rs.lib.mp.task.Task

/**
 * Reads the atlas data from its locator when started.
 */
class FbLoadTask(private val locator: ResourceLocator) : Task() {
    private var result: TextureAtlas? = null

    fun getResult(): Any? = result

    override fun doStart() {
        try {
            result = FbLoader.readAtlas(locator.open().use { it.readBytes() }.decodeToString())
        } catch (e: IOException) {
            errorFinish(RsError("error", e.message, "locator=$locator"))
        }
    }
}
