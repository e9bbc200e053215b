package walking.horses

import rs.lib.mp.event.EventListener
import rs.lib.mp.gl.display.MovieClipVectorSource
import rs.lib.mp.pixi.AnimatedSprite
import rs.lib.mp.pixi.DisplayContainer
import rs.lib.mp.pixi.SubTexture
import yo.lib.mp.gl.landscape.core.LandscapePart
import kotlin.math.abs
import kotlin.math.sign

/**
 * One animal. While started and playing it walks its area from x1 to x2, one step and one
 * animation frame per rendered frame, and at x2 it leaves through its host.
 */
class WalkingHorsePart(
    private val host: WalkingHorsesPart,
    private val area: HorseArea,
    roleIndex: Int,
    symbols: Array<MovieClipVectorSource.Symbol>,
    name: String
) : LandscapePart("horse", name) {
    /**
     * Walk frames come from the first symbol only.
     */
    private val actor = HorseActor(roleIndex, symbols[0].getFrames())
    private val source = host.getSource(roleIndex)
    private var walking = false

    // The stage dispatches its frames with a null value
    @Suppress("UNCHECKED_CAST")
    private val onFrame = EventListener<Any?> { step() } as EventListener<Any>

    init {
        // Retained once per part; the source may be null.
        source?.retain()
    }

    fun getArea(): HorseArea = area

    fun getActor(): HorseActor = actor

    fun setSkinName(value: String) {
        actor.name = "$name $value"
    }

    fun setColor(value: Int) = actor.setColor(value)

    fun setHorseScale(value: Float) {
        actor.scale = value
    }

    fun launch() {
        prepare()
        start()
    }

    /**
     * Puts the animal at the start of its area, facing x2, on the landscape's display.
     */
    fun prepare() {
        // Area ends are in vector units and are scaled to display units.
        actor.x = area.x1 * getVectorScale()
        actor.pseudoZ = getDistance()
        // Mirrored when walking towards smaller x; abs keeps a repeat call from flipping it back.
        if (area.x2 < area.x1) actor.scaleX = -abs(actor.scaleX)
        getLandscape().container.addChild(actor)
    }

    fun start() {
        walking = true
        updateFrames()
    }

    /**
     * Play changes resubscribe, so frames step only while both walking and playing.
     */
    override fun doPlay(play: Boolean) = updateFrames()

    override fun doDetach() {
        // Cleared before updateFrames so the frame listener is removed; walking again needs
        // start().
        walking = false
        updateFrames()
    }

    override fun doDispose() = actor.dispose()

    private fun updateFrames() {
        val frames = getRenderer().getRoot().frameEvent
        // The listener is added only while both hold and removed otherwise.
        if (walking && isPlay()) frames.add(onFrame) else frames.remove(onFrame)
    }

    private fun step() {
        val x1 = area.x1 * getVectorScale()
        val x2 = area.x2 * getVectorScale()
        // One STEP towards x2 per frame, e.g. 40 to 760 at scale 1 takes 180 frames.
        actor.x += sign(x2 - x1) * STEP * getVectorScale()
        actor.nextFrame()
        // The product turns zero or negative once the actor reaches or passes x2 from either side;
        // equal ends leave at the first step.
        if ((x2 - actor.x) * (x2 - x1) <= 0) host.removeHorsePart(this)
    }

    companion object {
        /** Vector units walked per frame. */
        const val STEP = 4f
    }
}

/**
 * The animal's display: its walk frames, tinted with its colour.
 */
class HorseActor(private val roleIndex: Int, frames: Array<SubTexture>) : DisplayContainer() {
    private val sprite = AnimatedSprite(frames)

    init {
        addChild(sprite)
    }

    fun getRoleIndex(): Int = roleIndex

    fun setWorldY(value: Float) {
        y = value
    }

    /**
     * Wraps to frame 0 after the last frame.
     */
    fun nextFrame() = sprite.gotoFrame((sprite.frameIndex + 1) % sprite.frameCount)

    fun setColor(value: Int) {
        // A 4 by 5 colour matrix; indices 0, 6, 12 and 18 are the red, green, blue and alpha
        // gains, and the offsets stay zero.
        val transform = FloatArray(20)
        // Each channel becomes a 0 to 1 gain, e.g. 0xff8000 gives 1, about 0.5 and 0.
        transform[0] = (value shr 16 and 0xff) / 255f
        transform[6] = (value shr 8 and 0xff) / 255f
        transform[12] = (value and 0xff) / 255f
        transform[18] = 1f
        sprite.setColorTransform(transform)
    }
}
