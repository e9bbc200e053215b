/*
 * Turns a parsed texture atlas into a name-to-Frame map over one texture, then hands out
 * SubTextures or named Bitmaps for those frames. The map is filled once at construction and is
 * only read afterwards. Lookups of unknown names throw when Config.beta is set and return null
 * otherwise, so the require variants fail in both modes.
 */
package rs.lib.mp.pixi

import atlas.TextureAtlas
import core.Config

/**
 * Bitmap region atlas.
 */
class RegionAtlas(
        val texture: Texture,
        atlas: TextureAtlas) {

    private var regions = mutableMapOf<String, Frame>()

    init {
        for (i in 0 until atlas.count) {
            val region = atlas[i]
            val frame = Frame(
                    x = parseIntOrZero(region.x),
                    y = parseIntOrZero(region.y),
                    width = parseIntOrZero(region.width),
                    height = parseIntOrZero(region.height))
            val origW = region.originalWidthText
            val origH = region.originalHeightText
            // The original size is kept only when both values are present. A duplicate region name
            // overwrites the earlier entry.
            if (origW != null && origH != null) {
                frame.originalWidth = parseIntOrZero(origW)
                frame.originalHeight = parseIntOrZero(origH)
            }
            regions[region.name] = frame
        }
    }

    fun findBitmap(name: String): Bitmap? {
        val textureRegion = findRegion(name) ?: return null
        val bitmap = Bitmap(textureRegion)
        bitmap.name = name
        return bitmap
    }

    fun requireBitmap(name: String): Bitmap = findBitmap(name) ?: error("Required value was null.")

    fun findRegion(name: String): SubTexture? {
        val frame = regions[name]
        if (frame == null) {
            if (Config.beta) {
                throw RuntimeException("BETA, region not found, name=$name")
            }
            return null
        }
        return SubTexture(texture, frame)
    }

    fun requireRegion(name: String): SubTexture = findRegion(name) ?: error("Required value was null.")

    /**
     * When list is given, matches are appended to it, and the returned array also holds whatever
     * the list already contained.
     */
    fun getRegionsWithPrefix(prefix: String = "", list: ArrayList<SubTexture>? = null): Array<SubTexture> {
        val result = list ?: ArrayList<SubTexture>()
        for (regionName in listNamesWithPrefix(prefix)) {
            val region = findRegion(regionName) ?: continue
            result.add(region)
        }
        return result.toTypedArray()
    }

    fun listNamesWithPrefix(prefix: String): List<String> {
        val list = mutableListOf<String>()
        for (name in regions.keys) {
            if (name.indexOf(prefix) == 0) {
                list.add(name)
            }
        }
        // Sorting ignores case and compares character by character, not by number, so "frame10"
        // comes before "frame2".
        list.sortWith(RegionNameComparator())
        return list
    }

    fun getRegionData(name: String): Frame? {
        return regions[name]
    }

    fun dispose() {
        texture.dispose()
    }

    /**
     * Null, empty or non-integer text gives 0; for example, "12" gives 12 and "1.5" gives 0.
     */
    fun parseIntOrZero(value: String?): Int {
        var result = 0
        if (value == null || "" == value) return result
        try {
            result = value.toInt()
        } catch (ignore: NumberFormatException) {
        }

        return result
    }

    private class RegionNameComparator : Comparator<String?> {

        /**
         * Nulls sort before any string.
         */
        override fun compare(s1: String?, s2: String?): Int {
            if (s1 == null && s2 == null) {
                return 0
            } else if (s1 == null) {
                return -1
            } else if (s2 == null) {
                return 1
            }

            return s1.compareTo(s2, true)
        }
    }
}
