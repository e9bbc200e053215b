package rs.lib.mp.pixi

/**
 * A point, and a size where one is measured.
 */
class SizeBounds @JvmOverloads constructor(@JvmField var x: Float = 0f, @JvmField var y: Float = 0f) {
    /**
     * Zero unless set; the point conversions fill only x and y.
     */
    @JvmField
    var width = 0f

    @JvmField
    var height = 0f
}
