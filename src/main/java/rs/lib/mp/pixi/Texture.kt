package rs.lib.mp.pixi

/**
 * A loaded image of the given pixel size; the renderer stand-in keeps no pixels.
 */
class Texture(val width: Float, val height: Float) {
    /**
     * -1 until a density index is set.
     */
    private var densityIndex = -1
    private var scaleFactor = 1f
    private var path: String? = null
    var isDisposed = false
        private set

    fun getDensityIndex(): Int = densityIndex

    fun setDensityIndex(value: Int) {
        densityIndex = value
    }

    fun setScaleFactor(value: Float) {
        scaleFactor = value
    }

    fun setPath(value: String?) {
        path = value
    }

    fun dispose() {
        isDisposed = true
    }
}
