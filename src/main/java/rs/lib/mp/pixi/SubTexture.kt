/*
 * Pairs a texture with the frame giving its region; without a frame, a default frame reports the
 * texture's full width and height and ignores writes.
 */
package rs.lib.mp.pixi

class SubTexture(val texture: Texture, val frame: Frame) {
    constructor(texture: Texture) : this(texture, DefaultFrame(texture))
    
    private class DefaultFrame(private val texture: Texture) : Frame() {
        override var width: Float
            get() = texture.width
            set(value) {}

        override var height: Float
            get() = texture.height
            set(value) {}
    }
}
