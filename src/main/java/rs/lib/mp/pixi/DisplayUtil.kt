/*
 * Stateless helpers that work on a tree of display objects, where containers hold ordered children
 * and each node knows its parent. The tree walks recurse from a given node through
 * DisplayContainer children. Bounds measurement and color transforms skip invisible children,
 * while cloning and the debug dump visit every child. Size helpers act only on SizedDisplayObject
 * and otherwise return zero or do nothing, so callers can pass any node.
 */
package rs.lib.mp.pixi

import core.Log
import rs.lib.mp.gl.display.GlDisplayObject
import ui.Validatable
import kotlin.math.max

@Suppress("unused")
object DisplayUtil {


    /**
     * Nests child to parent, does nothing if not needed.
     * @param parent if `null`, a message is logged and no action is performed
     * @param child if child is `null`, no action will be performed
     * @param nest `true` to nest, `false` to remove from its parent
     * @param index (optional) index to add at, pass -1 to append at the end
     * */
    @JvmStatic
    fun nestChildAt(parent: DisplayContainer?, child: DisplayObject?, nest: Boolean, index: Int = -1) {

        if (child == null) return

        if (parent == null) {
            Log.info("UiUtil.nest(), parent is null")
            return
        }

        // isNested checks for any parent, not this particular parent, so with nest true a child
        // already held by another container stays where it is, and repeating a call with the same
        // flag does nothing.
        val isNested = child.parent != null
        if (nest == isNested) return
        if (nest) {
            // -1 means append; any other value is passed straight to addChildAt.
            if (index == -1) {
                parent.addChild(child)
            } else {
                parent.addChildAt(child, index)
            }
        } else {
            parent.removeChild(child)
        }
    }

    /**
     * Walks up the parent chain starting at dob itself, so passing the container as dob returns
     * true, and a null dob returns false.
     */
    fun isDescendantOf(container: DisplayObject, dob: DisplayObject?): Boolean {
        var d = dob
        while (d != null) {
            if (d === container) return true
            d = d.parent
        }

        return false
    }

    /**
     * Branches are tried in order, so a type matching more than one takes the first. Only name,
     * position and pivot are copied, plus size for Bitmap; visibility, alpha, scale and rotation
     * are not. Containers are copied deeply, including invisible children, and any other type
     * throws.
     */
    fun cloneDisplayObject(dob: DisplayObject): DisplayObject {
        if (dob is AnimatedSprite) {
            val result = AnimatedSprite(dob.frames)
            result.name = dob.name
            result.x = dob.x
            result.y = dob.y
            result.pivotX = dob.pivotX
            result.pivotY = dob.pivotY
            return result
        } else if (dob is Bitmap) {
            val result = Bitmap(dob.subTexture)
            result.name = dob.name
            result.x = dob.x
            result.y = dob.y
            result.setSize(dob.width, dob.height)
            result.pivotX = dob.pivotX
            result.pivotY = dob.pivotY
            return result
        } else if (dob is DisplayContainer) {
            val result = DisplayContainer()
            result.name = dob.name
            result.x = dob.x
            result.y = dob.y
            result.pivotX = dob.pivotX
            result.pivotY = dob.pivotY

            for (child in dob.children) {
                result.addChild(cloneDisplayObject(child))
            }

            return result
        }

        throw IllegalStateException("DisplayUtil.clone() unexpected dob type")
    }

    /**
     * Splits at the first slash and recurses: "a/b/c" looks up child "a", then resolves "b/c"
     * inside it. The result is null when dob is not a container or any segment is missing.
     */
    fun getChildByPath(dob: DisplayObject?, path: String): DisplayObject? {
        if (dob !is DisplayContainer) return null

        var name = path
        var nextPath: String? = null
        val slashIndex = path.indexOf("/")
        if (slashIndex != -1) {
            name = path.substring(0, slashIndex)
            nextPath = path.substring(slashIndex + 1)
        }

        val child = dob.getChildByNameOrNull(name)
        return if (nextPath == null) child else getChildByPath(child, nextPath)
    }

    fun getBitmapByPath(parent: DisplayObject, path: String): Bitmap? {
        return getChildByPath(parent, path) as? Bitmap
    }

    fun requireBitmapByPath(parent: DisplayObject, path: String): Bitmap {
        return getBitmapByPath(parent, path)  ?: error("Required value was null.")
    }

    fun toDebugString(o: DisplayObject): String {
        return describe(o, "", 1f)
    }

    /**
     * Builds one line per node, indented two more spaces per level. Optional fields appear only
     * when they differ from their defaults, and scale goes on an extra line with the same prefix.
     */
    private fun describe(dob: DisplayObject, prefix: String, depth: Float): String {
        var text = prefix
        if (!dob.visible) {
            text += "[INVISIBLE]"
        }
        var name = dob.name
        if (dob is AnimatedSprite) {
            text += "[MovieClip] "
        }
        if (name == null) {
            name = dob::class.simpleName
        }
        try {
            text += name + ", x=" + dob.x + ", y=" + dob.y
        } catch (e: RuntimeException) {
            Log.info(e.toString() + " o.x=" + dob.x + ", o.y=" + dob.y + ", name=" + name)
        }

        // Bitmap is tested before SizedDisplayObject, so it gets width and height in either case.
        if (dob is Bitmap) {
            text += ", width=" + dob.width + ", height=" + dob.height
        } else if (dob is SizedDisplayObject) {
            text += ", width=" + dob.width + ", height=" + dob.height
        }

        if (dob.pivotX != 0f || dob.pivotY != 0f) {
            text += ", pivotX=" + dob.pivotX + ", pivotY=" + dob.pivotY
        }

        // A rotation of π/2 prints as angle=90.0; NaN and zero are left out.
        if (!dob.rotation.isNaN() && dob.rotation != 0f) {
            // The rotation is printed in degrees.
            text += ", angle=" + dob.rotation * 180 / Math.PI
        }

        if (!dob.pseudoZ.isNaN()) {
            text += ", pseudoZ=" + dob.pseudoZ
        }
        if (dob is GlDisplayObject) {
            text += ", size: " + dob.width + ", " + dob.height
        }

        if (dob is AnimatedSprite) {
            text += ", currentFrame=" + dob.frameIndex + ", numFrames=" + dob.frameCount
        }

        if (dob.alpha != 1f) {
            text += ", alpha=" + dob.alpha
        }

        val scaleX = dob.scaleX
        val scaleY = dob.scaleY
        if (scaleX != 1f || scaleY != 1f) {
            text += "\n" + prefix + "scaleX=" + scaleX + ", scaleY=" + scaleY
        }

        text += "\n"


        if (dob is DisplayContainer) {
            for (child in dob.children) {
                text += describe(child, prefix + "  ", depth + 1)
            }
        }

        return text
    }

    /**
     * Objects without a size report 0, so accumulateBounds leaves the running maximum unchanged
     * for them.
     */
    fun widthOf(dob: DisplayObject): Float {
        return if (dob is SizedDisplayObject) dob.width else 0f
    }

    fun heightOf(dob: DisplayObject): Float {
        return if (dob is SizedDisplayObject) dob.height else 0f
    }

    fun setWidthIfSized(dob: DisplayObject, width: Float) {
        if (dob is SizedDisplayObject) {
            dob.width = width
        }
    }

    fun setHeightIfSized(dob: DisplayObject, height: Float) {

        if (dob is SizedDisplayObject) {
            dob.height = height
        }
    }

    fun validateIfNeeded(dob: DisplayObject) {
        if (dob is Validatable) {
            dob.validate()
        }
    }

    /**
     * Sets o.x, o.y, o.width, o.height if possible
     */
    fun setPositionAndSize(dob: DisplayObject, x: Int, y: Int, width: Int, height: Int) {
        dob.x = x.toFloat()
        dob.y = y.toFloat()
        setSizeIfSized(dob, width.toFloat(), height.toFloat())
    }

    /**
     * Resets outPoint first because accumulateBounds only ever grows it. The result is the largest
     * width and the largest height over the node and its visible descendants, ignoring positions.
     * For example, children of 100x20 and 50x80 under an unsized container give 100x80.
     */
    @JvmStatic
    fun measureBounds(dob: DisplayObject, outPoint: SizeBounds) {
        outPoint.width = 0f
        outPoint.height = 0f
        accumulateBounds(dob, outPoint)
    }

    private fun accumulateBounds(dob: DisplayObject, bounds: SizeBounds) {
        bounds.width = max(bounds.width, widthOf(dob))
        bounds.height = max(bounds.height, heightOf(dob))
        if (dob !is DisplayContainer) return
        for (i in 0 until dob.children.size) {
            val child = dob.children[i]
            // Invisible children and their whole subtrees are skipped, but the starting node is
            // measured even when it is invisible.
            if (!child.visible) continue
            accumulateBounds(child, bounds)
        }
    }

    fun setSizeIfSized(dob: DisplayObject?, width: Float, height: Float) {
        if (dob == null) return
        if (dob is SizedDisplayObject) {
            dob.setSize(width, height)
        }
    }

    @JvmStatic
    fun nestChild(parent: DisplayContainer?, child: DisplayObject?, nest: Boolean) {
        nestChildAt(parent, child, nest)
    }

    /**
     * A null transform does nothing. Otherwise the transform is set on each Bitmap reached through
     * visible children, starting from dob; other leaf types and a null dob are skipped.
     */
    @JvmStatic
    fun applyColorTransform(dob: DisplayObject?, colorTransform: FloatArray?) {
        if (colorTransform == null) return

        if (dob is Bitmap) {
            dob.setColorTransform(colorTransform)
            return
        }

        if (dob !is DisplayContainer) return

        for (i in 0 until dob.children.size) {
            val child = dob.getChildAt(i)
            if (!child.visible) continue
            applyColorTransform(child, colorTransform)
        }
    }
}
