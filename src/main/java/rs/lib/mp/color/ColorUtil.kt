package rs.lib.mp.color

object ColorUtil {
    /**
     * An identity 4x5 colour matrix: rows of red, green, blue and alpha multipliers plus offset.
     */
    fun createTransform(): FloatArray = FloatArray(20).also {
        // A stride of 6 walks the diagonal of 5-wide rows: indices 0, 6, 12, 18.
        for (i in 0 until 4) it[i * 6] = 1f
    }
}
