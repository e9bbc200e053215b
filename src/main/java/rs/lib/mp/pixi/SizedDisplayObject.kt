/*
 * A display object with a settable size; setSize sets both axes together.
 */
package rs.lib.mp.pixi

interface SizedDisplayObject {
    var width: Float
    var height: Float

    fun setSize(width: Float, height: Float) {
        this.width = width
        this.height = height
    }
}
