package rs.lib.mp.pixi

/**
 * Shows a texture region; its size starts as the region's size, and hit tests cover that region.
 */
open class Bitmap(subTexture: SubTexture) : DisplayObject(), SizedDisplayObject {
    var subTexture = subTexture
        private set
    override var width = subTexture.frame.width
    override var height = subTexture.frame.height
    var colorTransform: FloatArray? = null
        private set

    /**
     * Resets width and height to the new region's size, dropping any size set before.
     */
    fun setSubTexture(value: SubTexture) {
        subTexture = value
        width = value.frame.width
        height = value.frame.height
    }

    fun setColorTransform(value: FloatArray) {
        colorTransform = value
    }

    override fun wantHitTest(): Boolean = true

    override fun hitTest(x: Float, y: Float): Boolean {
        // Tests the region's size, not width and height, so setSize leaves the hit area as it was.
        return x >= 0 && y >= 0 && x < subTexture.frame.width && y < subTexture.frame.height
    }
}
