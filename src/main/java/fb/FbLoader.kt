package fb

import atlas.TextureAtlas.Region
import resource.ResourceLocator

/**
 * Reads "FbTextureAtlas" files: UTF-8 text, one region per line as
 * "name x y width height [originalWidth originalHeight]", fields separated by spaces.
 */
object FbLoader {
    fun createTask(locator: ResourceLocator, type: String): FbLoadTask =
        FbLoadTask(locator).apply { name = "FbLoadTask, type=$type, $locator" }

    fun readAtlas(text: String): TextureAtlas = TextureAtlas(text.lines().filter { it.isNotBlank() }.map {
        // Trimming keeps f[0] as the name, and a run of spaces counts as one separator.
        val f = it.trim().split(Regex("\\s+"))
        // Missing fields become null; for example, "a 0 0 32 32" has no original size.
        Region(f[0], f.getOrNull(1), f.getOrNull(2), f.getOrNull(3), f.getOrNull(4), f.getOrNull(5), f.getOrNull(6))
    })
}
