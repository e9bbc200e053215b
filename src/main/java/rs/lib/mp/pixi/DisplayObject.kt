/*
 * A display-tree node holds position, pivot, scale and rotation, and builds a world transform by
 * composing its own matrix with its parent's. localToGlobal and globalToLocal use that transform
 * to map points between local and stage space. Stage membership is set through setStageRoot, which
 * containers pass down to their children. dispose marks the object, detaches it from its parent,
 * then calls doDispose. updateTransform only does work when isUpdateEnabled is set.
 */
package rs.lib.mp.pixi

import kotlin.math.cos
import kotlin.math.sin

/**
 * A node of the display tree. Its world transform maps local points to stage points as
 * x' = m[0] * x + m[1] * y + m[2], y' = m[3] * x + m[4] * y + m[5].
 */
open class DisplayObject {
    @JvmField
    var name: String? = null

    @JvmField
    var parent: DisplayContainer? = null

    var stage: Stage? = null
        private set

    var x = 0f
    var y = 0f
    var pivotX = 0f
    var pivotY = 0f
    var scaleX = 1f
    var scaleY = 1f
    var rotation = 0f
    var alpha = 1f
    var pseudoZ = Float.NaN
    var visible = true
    var interactive = false
    var hit = false
    var isUpdateEnabled = false
    var isDisposed = false
        private set

    val isVisible: Boolean
        get() = visible

    val isInteractive: Boolean
        get() = interactive

    val isOnStage: Boolean
        get() = stage != null

    /**
     * Setting the scale sets both axes; reading it gives the x scale.
     */
    var scale: Float
        get() = scaleX
        set(value) {
            scaleX = value
            scaleY = value
        }

    /**
     * The matrix is rebuilt on every read from the whole parent chain: the local matrix scales and
     * rotates about the pivot and is then left-multiplied by the parent's. For example, x=10,
     * pivotX=5, scaleX=2 and no rotation give a=2 and u=10-2*5=0, so the pivot lands at x.
     */
    val worldTransform: FloatArray
        get() {
            val cr = cos(rotation)
            val sr = sin(rotation)
            val a = cr * scaleX
            val c = -sr * scaleY
            val b = sr * scaleX
            val d = cr * scaleY
            val u = x - a * pivotX - c * pivotY
            val v = y - b * pivotX - d * pivotY
            // A node with no parent returns its local matrix unchanged.
            val p = parent?.worldTransform ?: return floatArrayOf(a, c, u, b, d, v)
            return floatArrayOf(
                p[0] * a + p[1] * b, p[0] * c + p[1] * d, p[0] * u + p[1] * v + p[2],
                p[3] * a + p[4] * b, p[3] * c + p[4] * d, p[3] * u + p[4] * v + p[5])
        }

    fun setStage(value: Stage?) {
        stage = value
    }

    open fun setStageRoot(value: Stage?) {
        stage = value
    }

    open fun updateTransform() {
        if (isUpdateEnabled) doUpdateTransform()
    }

    protected open fun doUpdateTransform() {
    }

    open fun motion(event: RsEvent) {
    }

    open fun wantHitTest(): Boolean = false

    /**
     * The point is in local space.
     */
    open fun hitTest(x: Float, y: Float): Boolean = false

    @JvmOverloads
    fun localToGlobal(point: SizeBounds, out: SizeBounds = SizeBounds()): SizeBounds {
        val m = worldTransform
        val px = point.x
        val py = point.y
        out.x = m[0] * px + m[1] * py + m[2]
        out.y = m[3] * px + m[4] * py + m[5]
        return out
    }

    fun globalToLocal(point: SizeBounds): SizeBounds {
        val m = worldTransform
        // This factor inverts the 2x2 part of the matrix. A zero scale makes the determinant 0, so
        // the factor becomes infinite.
        val det = 1f / (m[0] * m[4] - m[3] * m[1])
        val dx = point.x - m[2]
        val dy = point.y - m[5]
        return SizeBounds((m[4] * dx - m[1] * dy) * det, (m[0] * dy - m[3] * dx) * det)
    }

    fun dispose() {
        if (isDisposed) return
        isDisposed = true
        // The object is detached before doDispose runs, so the parent's list no longer holds it
        // while its children are disposed.
        parent?.removeChild(this)
        doDispose()
    }

    protected open fun doDispose() {
    }
}
