/*
 * Tests the DisplayUtil helpers on small hand-built trees of DisplayContainer, Bitmap and
 * AnimatedSprite: nesting and path lookup, cloning, debug text, bounds measuring and colour
 * transforms. Bitmaps get square textures so their widths and heights are known in advance.
 */
package rs.lib.mp.pixi

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test

class DisplayUtilTest {
    private fun bitmap(name: String, size: Float) = Bitmap(SubTexture(Texture(size, size))).also { it.name = name }

    @Test
    fun nestsAndFindsByPath() {
        val root = DisplayContainer()
        val a = DisplayContainer().apply { name = "a" }
        val b = bitmap("b", 4f)
        DisplayUtil.nestChild(root, a, true)
        DisplayUtil.nestChild(a, b, true)
        // Nesting b under root while it already sits under a leaves it where it is.
        DisplayUtil.nestChild(root, b, true)
        assertSame(a, b.parent)
        assertSame(b, DisplayUtil.getBitmapByPath(root, "a/b"))
        // A segment under a bitmap or an unknown first segment gives null, and the require form
        // throws instead.
        assertNull(DisplayUtil.getChildByPath(root, "a/b/c"))
        assertNull(DisplayUtil.getChildByPath(root, "x/b"))
        assertThrows(IllegalStateException::class.java) { DisplayUtil.requireBitmapByPath(root, "a/x") }
        // Removal only acts when the given parent is the real one, and a null parent is ignored.
        DisplayUtil.nestChild(root, b, false)
        assertSame(a, b.parent)
        DisplayUtil.nestChild(a, b, false)
        assertNull(b.parent)
        DisplayUtil.nestChildAt(null, b, true)
        assertNull(b.parent)
    }

    @Test
    fun clonesAndDescribes() {
        val root = DisplayContainer().apply { name = "root"; pivotX = 2f }
        root.addChild(bitmap("b", 4f).apply { x = 1f; scaleX = 2f; rotation = 1f })
        root.addChild(AnimatedSprite(arrayOf(SubTexture(Texture(3f, 3f)))).apply { alpha = 0.5f; visible = false })
        val copy = DisplayUtil.cloneDisplayObject(root) as DisplayContainer
        assertEquals(2f, copy.pivotX)
        val b = copy.getChildAt(0) as Bitmap
        assertEquals(1f, b.x)
        // The copy keeps pivotX and x, but its scaleX comes back as 1.
        assertEquals(1f, b.scaleX)
        // Children are indented two spaces, rotation is printed in degrees (1 rad gives 180/π,
        // about 57.3), scale goes on its own line and the hidden clip gets flag prefixes.
        assertEquals(
            "root, x=0.0, y=0.0, pivotX=2.0, pivotY=0.0\n" +
                "  b, x=1.0, y=0.0, width=4.0, height=4.0, angle=" + (180 / Math.PI) + "\n" +
                "  scaleX=2.0, scaleY=1.0\n" +
                "  [INVISIBLE][MovieClip] AnimatedSprite, x=0.0, y=0.0, width=3.0, height=3.0, currentFrame=0, numFrames=1, alpha=0.5\n",
            DisplayUtil.toDebugString(root))
        root.addChild(DisplayObject())
        // A plain DisplayObject in the tree makes cloning throw.
        assertThrows(IllegalStateException::class.java) { DisplayUtil.cloneDisplayObject(root) }
    }

    @Test
    fun measuresVisibleBoundsAndTints() {
        val root = DisplayContainer()
        val small = bitmap("small", 4f)
        val big = bitmap("big", 9f).apply { visible = false }
        root.addChild(small)
        root.addChild(big)
        DisplayUtil.setPositionAndSize(small, 1, 2, 5, 6)
        val bounds = SizeBounds()
        // The hidden 9×9 bitmap is left out, so the bounds match the 5×6 size just given to small.
        DisplayUtil.measureBounds(root, bounds)
        assertEquals(5f, bounds.width)
        assertEquals(6f, bounds.height)
        assertEquals(2f, small.y)

        val tint = FloatArray(20)
        DisplayUtil.applyColorTransform(root, null)
        // A null tint changes nothing; a real array is shared by reference with visible children
        // only, so the hidden one keeps null.
        DisplayUtil.applyColorTransform(root, tint)
        assertSame(tint, small.colorTransform)
        assertNull(big.colorTransform)
    }
}
