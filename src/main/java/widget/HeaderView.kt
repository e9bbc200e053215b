/*
 * Keeps the header label in step with the moment. A listener added at construction runs validate
 * on every moment change and is removed in doDispose. validate writes "Now" or the moment's
 * localTime as HH:mm in UTC, then indents the label by half its font size and centres it in the
 * view's height.
 */
package widget

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import rs.lib.mp.event.Event
import rs.lib.mp.event.EventListener
import rs.lib.mp.gl.display.GlDisplayObject
import rs.lib.mp.time.Moment
import ui.TextField
import ui.TextStyle
import ui.Validatable

/**
 * The top bar's header: shows the moment's time, "Now" while it is live.
 */
class HeaderView(private val moment: Moment, style: TextStyle) : GlDisplayObject(), Validatable {
    private val label = TextField().apply { this.style = style }
    private val format = SimpleDateFormat("HH:mm", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

    private val momentListener = EventListener<Event> { validate() }

    init {
        addChild(label)
        moment.onChange.add(momentListener)
    }

    override fun doDispose() {
        moment.onChange.remove(momentListener)
        super.doDispose()
    }

    override fun validate() {
        label.text = if (moment.isLive) "Now" else format.format(Date(moment.localTime))
        label.layout()
        label.x = label.style.fontSize / 2
        label.y = (height - label.height) / 2
    }
}
