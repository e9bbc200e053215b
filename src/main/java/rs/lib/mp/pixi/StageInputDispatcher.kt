/*
 * Routes stage input events to display objects and to external listeners. dispatchRsEvent picks
 * the interactive object under the point, falling back to the stage. Events of type 0 or 5 make
 * that object the hoverTarget, and later events of other types go to it until a type 1 event
 * clears it. dispatchEvent records drag starts to flag movement beyond Touch.slop(), hands the
 * event to listeners, then bubbles it up interactive ancestors through motion.
 */
package rs.lib.mp.pixi

import input.Touch
import kotlin.math.abs
import rs.lib.mp.event.Event
import rs.lib.mp.event.EventDispatcher

open class StageInputDispatcher(private val stage: Stage) {

    /**
     * Set by events of type 0 or 5, cleared after a type 1 event, and reset to the stage once it
     * has left the stage.
     */
    private var hoverTarget: DisplayObject? = null
    /**
     * Position of the last drag start, kept until a drag-end event so later events can measure
     * movement from it.
     */
    private var dragStart: SizeBounds? = null

    private fun dispatchEvent(target: DisplayObject?, event: RsEvent) {
        if (event.isDragStart()) {
            val dragStart = SizeBounds(event.x(), event.y())
            this.dragStart = dragStart
            event.setDragStart(dragStart)
        }
        else if (this.dragStart != null) {
            // With a slop of 10, a start at x 100 and an event at x 115 give dx 15, so draggedX is
            // true.
            val dx = event.x() - this.dragStart!!.x
            val dy = event.y() - this.dragStart!!.y
            event.draggedX = abs(dx) > Touch.slop()
            event.draggedY = abs(dy) > Touch.slop()
        }

        event.target = target
        listeners.dispatch(event)

        // propagate is reset to false before each handler, so bubbling reaches the next
        // interactive ancestor only if motion sets it back to true.
        var cur: DisplayObject? = target
        while (cur != null) {
            if (cur.isInteractive) {
                event.propagate = false
                event.target = cur
                cur.hit = hasHitDescendant(cur, event.x(), event.y())
                cur.motion(event)
                if (!event.propagate) break
            }
            cur = cur.parent
        }

        if (event.isDragEnd()) {
            dragStart = null
        }
    }

    /**
     * Never returns null: a non-interactive pick climbs to its nearest interactive ancestor, else
     * the stage.
     */
    private fun findInteractiveAt(x: Float, y: Float): DisplayObject {
        var target = pickAt(x, y)
        while (target != null && !target.isInteractive) {
            target = target.parent
        }
        return target ?: stage
    }

    private fun testHit(target: DisplayObject, x: Float, y: Float): Boolean {
        if (!target.wantHitTest()) return false
        val m = target.worldTransform
        // These reads make the world transform map local (x, y) to (a*x + c*y + u, b*x + d*y + v).
        val a = m[0]
        val c = m[1]
        val u = m[2]
        val b = m[3]
        val d = m[4]
        val v = m[5]
        // Map the point into the target's local space with the inverse world transform
        val det = 1f / (a * d + -b * c)
        return target.hitTest(d * det * x - c * det * y + (c * v - d * u) * det,
                a * det * y - b * det * x + (-v * a + u * b) * det)
    }

    /**
     * Depth-first; an invisible node hides its whole subtree from the test.
     */
    private fun hasHitDescendant(target: DisplayObject?, x: Float, y: Float): Boolean {
        target ?: return false
        if (!target.isVisible) return false
        if (testHit(target, x, y)) return true
        if (target is DisplayContainer) {
            for (i in 0 until target.children.size) {
                if (hasHitDescendant(target.getChildAt(i), x, y)) return true
            }
        }
        return false
    }

    /**
     * Children are tried from last to first, so the topmost drawn object wins before the container
     * itself is tested.
     */
    private fun pickTarget(target: DisplayObject, x: Float, y: Float, forceBitmapHit: Boolean): DisplayObject? {
        if (!target.isVisible) return null
        if (target is DisplayContainer) {
            for (i in target.children.size-1 downTo 0) {
                val child = target.getChildAt(i)
                // Once any interactive ancestor other than the stage is passed, Bitmaps below it
                // are hit-tested even when not interactive.
                val bubbleHit = forceBitmapHit || (target.isInteractive && target !== stage)
                val found = pickTarget(child, x, y, bubbleHit)
                if (found != null) return found
            }
        }

        // Only hit test if interactive or forced (e.g. descendant inside interactive parent)
        if (!target.isInteractive && !(forceBitmapHit && target is Bitmap)) return null

        return if (testHit(target, x, y)) target else null
    }

    fun dispatchRsEvent(rsEvent: RsEvent, timestamp: Long) {
        val type = rsEvent.type()
        val pickedTarget = findInteractiveAt(rsEvent.x(), rsEvent.y())

        // Events of any other type go only to an existing hoverTarget and stop there.
        if (type != 0 && type != 5) {
            val ht = hoverTarget
            if (ht != null && !ht.isOnStage) {
                hoverTarget = stage
            }
            if (hoverTarget != null) {
                rsEvent.target = hoverTarget
                dispatchEvent(hoverTarget, rsEvent)
                // Of these three types, only type 1 ends the hover after dispatch.
                if (type == 1 || type == 3 || type == 6) {
                    if (type == 1) hoverTarget = null
                }
                return
            }
        }

        if (type == 0 || type == 5) {
            hoverTarget = pickedTarget
            pickedTarget.hit = true
        }
        // Without a hoverTarget, an event of another type is dispatched only when the pick fell
        // back to the stage; otherwise it is dropped.
        val target = hoverTarget ?: if (pickedTarget === stage) pickedTarget else return
        dispatchEvent(target, rsEvent)
    }

    /**
     * Receives every dispatched event before bubbling, with target set to the dispatch target.
     */
    val listeners = EventDispatcher<Event>()

    /**
     * May return a non-interactive Bitmap or null, unlike findInteractiveAt.
     */
    fun pickAt(x: Float, y: Float): DisplayObject? = pickTarget(stage, x, y, false)
}
