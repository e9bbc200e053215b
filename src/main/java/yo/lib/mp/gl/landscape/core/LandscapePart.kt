package yo.lib.mp.gl.landscape.core

import rs.lib.mp.pixi.MpPixiRenderer
import rs.lib.mp.task.CompositeTask
import rs.lib.mp.task.Task
import context.LandscapeContextDelta

/**
 * A piece of a landscape. It is initialised when it joins a landscape, and attach, play, context
 * changes and special events pass from a part to its children.
 */
open class LandscapePart(val id: String, val name: String? = null) {
    val children = ArrayList<LandscapePart>()
    private var parent: LandscapePart? = null
    private var landscape: Landscape? = null
    private var distance = 0f
    private var play = false
    private var isDisposed = false
    var isAttached = false
        private set

    /**
     * Throws until the part is initialised into a landscape.
     */
    fun getLandscape(): Landscape = landscape ?: throw IllegalStateException("$id is not in a landscape")

    open fun getRenderer(): MpPixiRenderer = getLandscape().getRenderer()

    open fun getContext(): LandscapeContext = getLandscape().getContext()

    open fun getVectorScale(): Float = getLandscape().getVectorScale()

    fun getDistance(): Float = distance

    fun setDistance(value: Float) {
        distance = value
    }

    fun isPlay(): Boolean = play

    /**
     * The child takes on this part's landscape, attachment and play state.
     */
    fun add(part: LandscapePart) {
        children.add(part)
        part.parent = this
        // A child of an uninitialised part is initialised later, when this part's init reaches it.
        landscape?.let { part.init(it) }
        // The child catches up with this part's attach and play state.
        if (isAttached) part.attach()
        if (play) part.setPlay(true)
    }

    internal fun init(value: Landscape) {
        landscape = value
        doInit()
        for (child in children) child.init(value)
    }

    /**
     * What must load before the landscape shows, or null when nothing must.
     */
    fun createPreloadTask(): Task? {
        val tasks = listOfNotNull(doCreatePreloadTask()) + children.mapNotNull { it.createPreloadTask() }
        // Own task first, then the children's; none gives null, one is returned as is, two or more
        // are wrapped.
        if (tasks.size < 2) return tasks.firstOrNull()
        return CompositeTask().also { task -> tasks.forEach { task.add(it) } }
    }

    fun attach() {
        // Attach runs parent before children, detach children before parent.
        if (isAttached) return
        isAttached = true
        doAttach()
        // Iterates over a copy, since callbacks may add or remove children, as dispose does.
        for (child in children.toList()) child.attach()
    }

    fun detach() {
        if (!isAttached) return
        for (child in children.toList()) child.detach()
        doDetach()
        // Cleared only after doDetach, so isAttached is still true inside it.
        isAttached = false
    }

    fun setPlay(value: Boolean) {
        // No doPlay call when the value is unchanged.
        if (play == value) return
        play = value
        doPlay(value)
        for (child in children.toList()) child.setPlay(value)
    }

    fun contextChange(delta: LandscapeContextDelta) {
        // Children see the change before this part.
        for (child in children.toList()) child.contextChange(delta)
        doLandscapeContextChange(delta)
    }

    /**
     * True when this part or one of its children handled the event.
     */
    fun specialEvent(name: String): Boolean = doSpecialEvent(name) || children.toList().any { it.specialEvent(name) }

    /**
     * Detaches and disposes the children, then leaves the parent.
     */
    fun dispose() {
        // A second call does nothing.
        if (isDisposed) return
        isDisposed = true
        // Detaching first makes doDetach run before doDispose.
        detach()
        for (child in children.toList()) child.dispose()
        doDispose()
        // Leaves the parent's list, which is why callers iterate over copies.
        parent?.children?.remove(this)
        parent = null
    }

    protected open fun doInit() {
    }

    protected open fun doCreatePreloadTask(): Task? = null

    protected open fun doAttach() {
    }

    protected open fun doDetach() {
    }

    protected open fun doPlay(play: Boolean) {
    }

    protected open fun doLandscapeContextChange(delta: LandscapeContextDelta) {
    }

    protected open fun doSpecialEvent(name: String): Boolean = false

    protected open fun doDispose() {
    }
}
