/*
 * Tests RegionAtlas lookups over the small atlas from regionAtlas(), plus AnimatedSprite frames,
 * RendererTask disposal and ThemeColorKeys.
 */
package rs.lib.mp.pixi

import atlas.TextureAtlas
import core.Config
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import platform.PlatformRenderer
import theme.ThemeColorKeys

/**
 * Shared with StageTest; region fields are strings, and other's x of "x" reads back as 0, as does
 * its original width.
 */
fun regionAtlas() = RegionAtlas(Texture(64f, 64f), TextureAtlas(listOf(
    TextureAtlas.Region("frame2", "0", "0", "8", "8"),
    TextureAtlas.Region("Frame1", "8", "0", "8", "4", "10", "6"),
    TextureAtlas.Region("other", "x", "", "4", "4", "5", null))))

class RegionAtlasTest {
    @Test
    fun findsRegionsAndBitmapsByName() {
        val atlas = regionAtlas()
        val bitmap = atlas.requireBitmap("Frame1")
        assertEquals("Frame1", bitmap.name)
        assertEquals(8f, bitmap.subTexture.frame.x)
        assertEquals(4f, bitmap.height)
        assertEquals(10, atlas.getRegionData("Frame1")!!.originalWidth)
        val other = atlas.getRegionData("other")!!
        assertEquals(0f, other.x)
        assertEquals(0, other.originalWidth)
        assertNull(atlas.findBitmap("missing"))
        assertThrows(IllegalStateException::class.java) { atlas.requireRegion("missing") }
    }

    @Test
    fun listsNamesByPrefixIgnoringCase() {
        val atlas = regionAtlas()
        // An empty prefix lists every name, in this order.
        assertEquals(listOf("Frame1", "frame2", "other"), atlas.listNamesWithPrefix(""))
        val list = arrayListOf(atlas.requireRegion("other"))
        // fr matches Frame1 and frame2 regardless of case; the passed list, which held other, ends
        // with just these two entries.
        val regions = atlas.getRegionsWithPrefix("fr", list)
        assertEquals(2, regions.size)
        assertEquals(2, list.size)
        assertEquals(8f, regions[1].frame.height)
    }

    @Test
    fun betaThrowsOnMissingRegion() {
        // Config.isBeta is global, so it is reset in finally.
        Config.isBeta = true
        try {
            assertThrows(RuntimeException::class.java) { regionAtlas().findRegion("missing") }
        } finally {
            Config.isBeta = false
        }
    }

    @Test
    fun spritesRenderersAndSessions() {
        val atlas = regionAtlas()
        val sprite = AnimatedSprite(atlas.getRegionsWithPrefix())
        sprite.updateTransform()
        assertEquals("plays from the start", 1, sprite.frameIndex)
        sprite.gotoFrame(5)
        sprite.updateTransform()
        assertEquals(5, sprite.frameIndex)
        assertEquals(4f, sprite.height)
        assertTrue(RendererFactory.createRenderer(MpPixiRenderer()) is PlatformRenderer)

        val task = RendererTask(MpPixiRenderer())
        task.renderSession = RenderSession(atlas)
        // Disposing the task disposes its session's atlas texture and clears the session.
        task.dispose()
        assertTrue(atlas.texture.isDisposed)
        assertNull(task.renderSession)

        val keys = ThemeColorKeys.getKeys()
        assertEquals(9, keys.size)
        // getKeys returns the same cached list on each call.
        assertSame(keys, ThemeColorKeys.getKeys())
    }
}
