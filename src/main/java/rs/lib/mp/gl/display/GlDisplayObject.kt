package rs.lib.mp.gl.display

import rs.lib.mp.pixi.DisplayContainer
import rs.lib.mp.pixi.SizedDisplayObject

/**
 * A container laid out at a size of its own.
 */
open class GlDisplayObject : DisplayContainer(), SizedDisplayObject {
    override var width = 0f
    override var height = 0f
}
