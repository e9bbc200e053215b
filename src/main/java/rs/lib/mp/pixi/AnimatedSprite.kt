/*
 * Shows one SubTexture at a time, advancing one frame per transform update while playing;
 * gotoFrame or stop halts playback.
 */
package rs.lib.mp.pixi

/**
 * Starts on the first frame, playing; the array must not be empty.
 */
class AnimatedSprite(subTextures: Array<SubTexture>) : Bitmap(subTextures.get(0)) {

    val frames = subTextures

    var frameIndex = 0
        private set

    val frameCount: Int
        get() = frames.size

    private val frameStep = 1

    private val loop = true

    private var playing = true

    init {
        isUpdateEnabled = true
    }

    override fun doUpdateTransform() {
        if (!playing) return
        // frameIndex is never wrapped; only the texture lookup takes i % frames.size, so with 3
        // frames index 4 shows frame 1.
        val i = frameIndex + frameStep
        frameIndex = i
        if (loop || i < frames.size) {
            setSubTexture(frames.get(i % frames.size))
            return
        }
        if (i <= frames.size - 1) return
        gotoFrame(frames.size - 1)
    }

    /**
     * Stops playback first; an index past the end wraps, so 5 of 3 frames shows frame 2.
     */
    fun gotoFrame(index: Int) {
        playing = false
        frameIndex = index
        setSubTexture(frames.get(index % frames.size))
    }

    fun stop() {
        playing = false
    }
}
