package rs.lib.mp.pixi

/**
 * Screen densities by index: the folder of the art drawn for each, and its scale (index 1 is 1).
 */
object Density {
    private val directoryNames = arrayOf("ldpi", "mdpi", "hdpi", "xhdpi", "xxhdpi", "xxxhdpi")
    /**
     * Parallel to directoryNames: index 2 is the "hdpi" folder at scale 1.5.
     */
    private val densities = floatArrayOf(0.75f, 1f, 1.5f, 2f, 3f, 4f)

    fun getDirectoryNames(): Array<String> = directoryNames

    fun getDensity(index: Int): Float = densities[index]
}

typealias PixelDensity = Density
