/*
 * Keeps an ordered child list in which a child has one parent. The stage passes down to children
 * on add, on remove and on setStageRoot, and transform updates and disposal also pass down through
 * the tree.
 */
package rs.lib.mp.pixi

open class DisplayContainer : DisplayObject() {
    val children = ArrayList<DisplayObject>()

    open fun addChild(child: DisplayObject) = addChildAt(child, children.size)

    open fun addChildAt(child: DisplayObject, index: Int) {
        // The child is detached from its old parent first, so it sits in only one container's
        // list.
        child.parent?.removeChild(child)
        children.add(index, child)
        child.parent = this
        child.setStageRoot(stage)
    }

    open fun removeChild(child: DisplayObject) {
        if (!children.remove(child)) return
        child.parent = null
        child.setStageRoot(null)
    }

    fun getChildAt(index: Int): DisplayObject = children[index]

    fun getChildByNameOrNull(name: String): DisplayObject? = children.firstOrNull { it.name == name }

    override fun setStageRoot(value: Stage?) {
        super.setStageRoot(value)
        for (child in children) child.setStageRoot(value)
    }

    override fun updateTransform() {
        super.updateTransform()
        // The loop iterates over a copy, so a child's update may change this list without breaking
        // the loop.
        for (child in children.toTypedArray()) child.updateTransform()
    }

    override fun doDispose() {
        // The loop iterates over a copy because each child's dispose calls removeChild on this
        // container and shrinks the list.
        for (child in children.toTypedArray()) child.dispose()
    }
}
