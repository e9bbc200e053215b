package rs.lib.mp.gl.display

import rs.lib.mp.pixi.DisplayContainer
import rs.lib.mp.pixi.SizedDisplayObject

/**
 * A container laid out at a size of its own; where it wants hit tests, they cover that size.
 */
open class GlDisplayObject : DisplayContainer(), SizedDisplayObject {
    override var width = 0f
    override var height = 0f

    /**
     * The right and bottom edges are outside, so a zero size hits nothing.
     */
    override fun hitTest(x: Float, y: Float): Boolean = x >= 0 && y >= 0 && x < width && y < height
}
