package rs.lib.mp.gl.display

import rs.lib.mp.pixi.SubTexture

/**
 * Symbols (named frame sequences) that movie clips play. Users hold it with retain and let go
 * with release; the frames belong to their atlas.
 */
class MovieClipVectorSource(private var symbols: Array<Symbol>) {
    interface Callback {
        fun onReady(source: MovieClipVectorSource?)
    }

    class Symbol(val name: String, private val frames: Array<SubTexture>) {
        fun getFrames(): Array<SubTexture> = frames
    }

    /**
     * Only retain and release change it; dispose does not look at it.
     */
    var users = 0
        private set

    fun getSymbols(): Array<Symbol> = symbols

    fun retain() {
        users++
    }

    fun release() {
        users--
    }

    /**
     * Empties the symbol list; the frames stay with their atlas.
     */
    fun dispose() {
        symbols = emptyArray()
    }
}
