package atlas

/**
 * Atlas data: named regions of one texture, sizes as the text they were read from.
 */
class TextureAtlas(val regions: List<Region>) {
    /**
     * Each size field is null when its line was too short to hold it.
     */
    class Region(
        val name: String,
        val x: String?,
        val y: String?,
        val width: String?,
        val height: String?,
        val originalWidthText: String? = null,
        val originalHeightText: String? = null)

    val count: Int
        get() = regions.size

    operator fun get(index: Int): Region = regions[index]
}
