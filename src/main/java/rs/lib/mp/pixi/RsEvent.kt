package rs.lib.mp.pixi

import rs.lib.mp.event.Event

/**
 * A pointer event in stage pixels; types are Android's motion actions: 0 down, 1 up, 2 move,
 * 3 cancel, 5 pointer down, 6 pointer up.
 */
class RsEvent(private val type: Int, private val x: Float, private val y: Float) : Event() {
    var target: DisplayObject? = null
    var propagate = false
    var draggedX = false
    var draggedY = false
    private var dragStart: SizeBounds? = null

    fun type(): Int = type

    fun x(): Float = x

    fun y(): Float = y

    fun setDragStart(value: SizeBounds) {
        dragStart = value
    }

    /**
     * Only a first-finger down (0) starts a drag; a pointer down (5) does not.
     */
    fun isDragStart(): Boolean = type == 0

    /**
     * Up and cancel end a drag; a pointer up (6) does not.
     */
    fun isDragEnd(): Boolean = type == 1 || type == 3
}
