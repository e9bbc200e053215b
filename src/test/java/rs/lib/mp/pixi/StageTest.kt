/*
 * Tests Stage: size events and orientation, background colour, the thread-bound current stage, the
 * current target, the idle frame timer and disposal. It then checks hit testing with pickAt, event
 * bubbling with drag flags, and coordinate transforms through rotation, scale and pivot. Box is a
 * 10×10 interactive bitmap that logs each event it gets.
 */
package rs.lib.mp.pixi

import core.QueueLoop
import core.Threads
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import rs.lib.mp.event.EventListener
import kotlin.concurrent.thread

@Suppress("UNCHECKED_CAST")
class StageTest {
    private val stage = Stage(MpPixiRenderer())
    private val log = ArrayList<String>()

    private inner class Box(name: String, x: Float, val passOn: Boolean = false) : Bitmap(SubTexture(Texture(10f, 10f))) {
        init {
            this.name = name
            this.x = x
            interactive = true
        }

        override fun motion(event: RsEvent) {
            // Entries read name, event type, then x or y when the event reports a drag along that
            // axis; propagate decides whether the parent also gets the event.
            log.add("$name${event.type()}" + (if (event.draggedX) "x" else "") + (if (event.draggedY) "y" else ""))
            event.propagate = passOn
        }
    }

    private fun send(type: Int, x: Float, y: Float = 5f) = stage.dispatchRsEvent(RsEvent(type, x, y), 0)

    @Test
    fun sizeColourTargetAndIdleTimer() {
        var sizes = 0
        var frames = 0
        stage.sizeEvent.add(EventListener<Any?> { sizes++ } as EventListener<Any>)
        stage.frameEvent.add(EventListener<Any?> { frames++ } as EventListener<Any>)
        stage.setSize(100, 100)
        // A repeated identical size fires no second event; 100×100 gives orientation 1 and 300×200
        // gives 2.
        stage.setSize(100, 100)
        assertEquals(1, sizes)
        assertEquals(1, stage.orientation)
        stage.setSize(300, 200)
        assertEquals(2, stage.orientation)
        stage.setColor(0xFF8000)
        // 0xFF8000 splits into 1, 128/255 and 0.
        assertArrayEquals(floatArrayOf(1f, 128 / 255f, 0f), stage.rgbColor, 0.001f)

        assertSame(stage, Stage.getCurrent())
        var other: Throwable? = null
        // From another thread getCurrent throws, so the current stage is bound to the thread it
        // was made on.
        thread { other = runCatching { Stage.getCurrent() }.exceptionOrNull() }.join()
        assertTrue(other is IllegalStateException)

        assertThrows(IllegalStateException::class.java) { stage.getCurrentTarget() }
        val atlas = regionAtlas()
        stage.setCurrentTarget(atlas)
        assertSame(atlas, stage.getCurrentTarget())

        val loop = Threads.loop as QueueLoop
        // Twelve hours of loop time produce exactly one frame; after dispose no more come, the
        // target atlas is disposed and no current stage remains.
        loop.advance(12 * 60 * 60000L)
        assertEquals(1, frames)
        stage.dispose()
        loop.advance(12 * 60 * 60000L)
        assertEquals(1, frames)
        assertTrue(atlas.texture.isDisposed)
        assertThrows(IllegalStateException::class.java) { Stage.getCurrent() }
    }

    @Test
    fun picksTopmostTargetAndBubbles() {
        val panel = object : DisplayContainer() {
            override fun motion(event: RsEvent) {
                log.add("panel${event.type()}")
            }
        }.apply { interactive = true; x = 100f }
        val hidden = DisplayContainer().apply { interactive = true; visible = false }
        stage.addChild(panel)
        panel.addChild(Box("a", 0f))
        panel.addChild(Box("b", 5f, passOn = true))
        stage.addChild(hidden)
        val plain = DisplayContainer().apply { name = "plain"; interactive = true; x = 200f }
        plain.addChild(Bitmap(SubTexture(Texture(10f, 10f))))
        stage.addChild(plain)
        var heard = 0
        stage.renderLoop.listeners.add { heard++ }

        // panel sits at x 100, a covers 100 to 110 and b 105 to 115; at 107 both overlap and b,
        // added later, wins.
        assertEquals("b", stage.renderLoop.pickAt(107f, 5f)?.name)
        assertEquals("a", stage.renderLoop.pickAt(102f, 5f)?.name)
        assertNull(stage.renderLoop.pickAt(50f, 5f))
        // A non-interactive child of the interactive plain container is picked.
        assertSame(plain, stage.renderLoop.pickAt(205f, 5f)?.parent)
        // A non-interactive bitmap is picked only under an interactive container
        stage.addChild(Bitmap(SubTexture(Texture(10f, 10f))).apply { x = 300f })
        assertNull(stage.renderLoop.pickAt(305f, 5f))

        send(0, 107f)
        send(2, 116f)
        send(2, 500f, 20f)
        send(1, 500f)
        send(2, 102f)
        send(2, 50f)
        // b passes the down on to panel; after it, moves go to b even at 500, 20, gaining x and
        // then y drag flags, and the up ends the drag, so the moves at 102 and 50 log nothing;
        // five of the six sends reach the render loop listeners.
        assertEquals(listOf("b0", "panel0", "b2x", "panel2", "b2xy", "panel2", "b1x", "panel1"), log)
        assertEquals(5, heard)
    }

    @Test
    fun picksThroughRotationScaleAndPivot() {
        val parent = DisplayContainer().apply { x = 50f; scale = 2f }
        val box = Box("r", 20f).apply { y = 20f; pivotX = 5f; pivotY = 5f; rotation = (Math.PI / 2).toFloat() }
        parent.addChild(box)
        stage.addChild(parent)
        val global = box.localToGlobal(SizeBounds(10f, 0f))
        // Local (10, 0) minus pivot (5, 5) is (5, -5); a quarter turn gives (5, 5); the box
        // position makes it (25, 25); scale 2 gives (50, 50); the parent x adds 50, giving (100,
        // 50).
        assertEquals(100f, global.x, 0.001f)
        assertEquals(50f, global.y, 0.001f)
        val local = box.globalToLocal(global)
        assertEquals(10f, local.x, 0.001f)
        assertEquals(0f, local.y, 0.001f)
        assertSame(box, stage.renderLoop.pickAt(90f, 40f))
        // (90, 40) maps back to local (5, 5), the pivot, while (90, 65) maps to (17.5, 5), past
        // the 10-wide box.
        assertNull(stage.renderLoop.pickAt(90f, 65f))
    }
}
