package rs.lib.mp.pixi

/**
 * A region of a texture, in texture pixels.
 */
open class Frame(x: Int = 0, y: Int = 0, width: Int = 0, height: Int = 0) {
    var x = x.toFloat()
    var y = y.toFloat()
    open var width = width.toFloat()
    open var height = height.toFloat()
    /**
     * 0 until set; nothing here derives them from width and height.
     */
    var originalWidth = 0
    var originalHeight = 0
}
