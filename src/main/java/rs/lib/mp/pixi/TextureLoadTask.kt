package rs.lib.mp.pixi

import java.io.IOException
import javax.imageio.ImageIO
import resource.ResourceLocator
import rs.lib.mp.RsError
import rs.lib.mp.task.Task

/**
 * Reads a PNG for the renderer stand-in, which keeps only its pixel size. Detail level, mip level
 * and a shared texture only matter to a GL upload, which the stand-in does not do.
 */
class TextureLoadTask(private val locator: ResourceLocator) : Task() {
    /**
     * A 0 x 0 texture until a load succeeds; a failed load leaves it that way.
     */
    private var texture = Texture(0f, 0f)

    fun getTexture(): Texture = texture

    fun setDetailLevel(value: Int) {}

    fun setMipLevel(value: Int) {}

    fun setUseSharedTexture(value: Boolean) {}

    override fun doStart() {
        try {
            // ImageIO.read gives null for data it can not decode; throwing here sends that case
            // down the error path too.
            val image = locator.open().use { ImageIO.read(it) } ?: throw IOException("Not an image")
            texture = Texture(image.width.toFloat(), image.height.toFloat())
        } catch (e: IOException) {
            errorFinish(RsError("error", e.message, "locator=$locator"))
        }
    }
}

object TextureLoadTaskFactory {
    fun create(renderer: MpPixiRenderer, locator: ResourceLocator): TextureLoadTask = TextureLoadTask(locator)
}
