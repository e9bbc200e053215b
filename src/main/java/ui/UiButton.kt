/*
 * Adds the background and text field as children on the first apply and sizes itself around the
 * laid-out text. The width adds half a font size of padding on each side and the height adds half
 * a font size in total, never going below the minimums. Setters only mark the button invalid, so
 * changes show after apply or validate. Fades move alpha toward a target in 16 ms ticks. A release
 * with hit set and no drag fires onClick.
 */
package ui

import kotlin.math.max
import kotlin.math.min
import rs.lib.mp.event.Event
import rs.lib.mp.event.Signal
import rs.lib.mp.gl.display.GlDisplayObject
import rs.lib.mp.pixi.RsEvent
import time.Timer

/**
 * A label on a background, at least minWidth x minHeight; enabled buttons take touches and fire
 * onClick on a release over them that was not a drag. Layout waits for apply().
 */
open class UiButton : GlDisplayObject(), Validatable {
    @JvmField
    val onClick = Signal<Event>()

    @JvmField
    var textColor = 0

    @JvmField
    var minWidth = 0f

    @JvmField
    var minHeight = 0f

    val textField = TextField()
    val highlighter by lazy { Highlighter(this) }
    private val background = GlDisplayObject()
    private var backgroundStyle = ""
    private var colorStyle = ""
    private var valid = false
    private var fadeTarget = 1f
    private var fadeDuration = 300L
    private val fadeTimer = Timer(16).apply { onTick.add { fadeStep() } }

    init {
        interactive = true
    }

    fun init() {
        // The background is added before the text so it stays below it in child order; a second
        // call does nothing.
        if (background.parent != null) return
        addChild(background)
        addChild(textField)
    }

    fun setText(value: String) {
        textField.text = value
        invalidate()
    }

    fun setBackgroundStyle(value: String) {
        backgroundStyle = value
        invalidate()
    }

    fun setColorStyle(value: String) {
        colorStyle = value
        invalidate()
    }

    fun setTextStyle(value: TextStyle) {
        textField.style = value
        invalidate()
    }

    fun setEnabled(value: Boolean) {
        interactive = value
    }

    fun invalidate() {
        valid = false
    }

    fun apply() {
        if (valid) return
        valid = true
        init()
        val padding = textField.style.fontSize / 2
        textField.layout()
        // For example, font 16 and text laid out at 40x19.2 give padding 8 and a size of 56x27.2,
        // unless minWidth or minHeight is larger.
        setSize(max(minWidth, textField.width + 2 * padding), max(minHeight, textField.height + padding))
        textField.x = (width - textField.width) / 2
        textField.y = (height - textField.height) / 2
        background.setSize(width, height)
        background.name = "background $backgroundStyle $colorStyle".trim()
        background.alpha = if (backgroundStyle == "alpha") 0.5f else 1f
    }

    override fun validate() = apply()

    fun fadeTo(value: Float) {
        fadeTarget = value
        fadeTimer.start()
    }

    fun setFadeDuration(ms: Long) {
        fadeDuration = ms
    }

    private fun fadeStep() {
        // With a duration of 300, each tick moves alpha by about 0.053, so a full fade from 0 to 1
        // takes 19 ticks.
        val step = 16f / fadeDuration
        alpha = if (alpha < fadeTarget) min(fadeTarget, alpha + step) else max(fadeTarget, alpha - step)
        // Clamping to the target makes this equality exact, so the timer does stop.
        if (alpha == fadeTarget) fadeTimer.stop()
    }

    override fun wantHitTest(): Boolean = true

    override fun motion(event: RsEvent) {
        if (event.type() == 1 && hit && !event.draggedX && !event.draggedY) onClick.dispatch(event)
    }
}
