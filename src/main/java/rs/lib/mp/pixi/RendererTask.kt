/*
 * A renderer-bound Task that owns an optional RenderSession, disposing and clearing it before the
 * base disposal.
 */
package rs.lib.mp.pixi

import rs.lib.mp.task.Task

open class RendererTask(protected val renderer: MpPixiRenderer) : Task() {

    var renderSession: RenderSession? = null

    override fun doDispose() {
        renderSession?.dispose()
        renderSession = null
        super.doDispose()
    }
}
