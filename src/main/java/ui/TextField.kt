package ui

import kotlin.math.max
import rs.lib.mp.gl.display.GlDisplayObject

class TextStyle(@JvmField val fontSize: Float)

/**
 * Text wrapped at word breaks to maxWidth (0: one line); a character is half the font size wide.
 * The display tree shows the text as its name.
 */
class TextField : GlDisplayObject() {
    var text = ""
        set(value) {
            field = value
            name = value
        }
    var maxWidth = 0f
    var style = TextStyle(16f)

    fun layout() {
        val charWidth = style.fontSize / 2
        var lines = 1
        var line = 0f
        var widest = 0f
        for (word in text.split(' ')) {
            val w = word.length * charWidth
            // With font 16 a character is 8 wide: at maxWidth 100, "hello world" is 40 + 8 + 40 =
            // 88, one line. A word wider than maxWidth stays whole on its own line.
            if (line > 0 && maxWidth > 0 && line + charWidth + w > maxWidth) {
                lines++
                line = w
            } else {
                line += if (line > 0) charWidth + w else w
            }
            widest = max(widest, line)
        }
        // Line height is 1.2 font sizes: two lines at 16 give 38.4; empty text is 0 wide and one
        // line tall.
        setSize(widest, lines * style.fontSize * 1.2f)
    }
}
