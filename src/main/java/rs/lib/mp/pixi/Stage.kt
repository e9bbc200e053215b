/*
 * Root display container of a renderer, registered in a static map under the id of the thread that
 * created it, so getCurrent returns the calling thread's stage. Added children get this stage as
 * their stage root and removed ones get null. It keeps size and orientation, a background color as
 * an int plus normalized RGB, the current render target and lazily created helpers, among them the
 * sprite renderer that receives each new target. A long-period timer dispatches frameEvent on each
 * tick. doDispose unregisters the stage, disposes the target and helpers, and stops the timer.
 */
package rs.lib.mp.pixi

import core.Threads
import input.InputHandler
import render.Renderer
import rs.lib.mp.color.ColorUtil
import rs.lib.mp.event.Event
import rs.lib.mp.event.EventListener
import rs.lib.mp.event.Signal
import rs.lib.mp.gl.display.GlDisplay
import time.Timer

open class Stage(val renderer: MpPixiRenderer) : DisplayContainer() {
    val glStateEvents = Signal<GlStateEvent>()
    val glEvents = Signal<GlEvent>()
    /**
     * Fixed at construction, so getCurrent finds this stage only from the creating thread.
     */
    private val stageId: Long = Threads.currentThreadId()

    init {
        Companion.instances.put(stageId, this)
        setStage(this)
    }

    private val frameListener = object : EventListener<Event> {
        override fun onEvent(event: Event) {
            frameEvent.dispatch(null)
        }
    }

    val v = ColorUtil.createTransform()
    val ambientColor = ColorUtil.createTransform()
    val tintColor = ColorUtil.createTransform()

    @JvmField
    var sizeEvent = Signal<Any>()
    val orientationEvent = Signal<Any>()
    val frameEvent = Signal<Any>()

    val renderLoop: StageInputDispatcher by lazy { StageInputDispatcher(this) }
    val glDisplay: GlDisplay by lazy { GlDisplay(this) }
    val spriteRenderer: Renderer by lazy { RendererFactory.createRenderer(renderer) }
    val inputHandler: InputHandler by lazy { InputHandler(this) }

    private var currentTarget: RegionAtlas? = null

    val rgbColor = floatArrayOf(0f, 0f, 0f);

    var width: Int = 0
        private set
    var height: Int = 0
        private set

    fun getPixelWidth() = width

    fun getPixelHeight() = height

    val uiManager = ui.UiManager()

    private var portrait = false

    private var color = 0

    /**
     * Each byte is scaled to 0..1: 0x336699 gives 0.2, 0.4, 0.6; bits above the low 24 are
     * ignored.
     */
    fun setColor(value: Int) {
        color = value
        rgbColor[0] = ((value shr 16) and 0xff).toFloat() / 255f
        rgbColor[1] = ((value shr 8) and 0xff).toFloat() / 255f
        rgbColor[2] = (value and 0xff).toFloat() / 255f
    }

    /**
     * The period is 12 * 60 * 60000 = 43,200,000; each tick only dispatches frameEvent.
     */
    private val idleTimer = Timer(12 * 60 * 60000L).apply {
        onTick.add(frameListener)
        start()
    }

    init {
        interactive = true
    }

    override fun addChild(child: DisplayObject) {
        super.addChild(child)
        child.setStageRoot(this)
    }

    override fun addChildAt(child: DisplayObject, index: Int) {
        super.addChildAt(child, index)
        child.setStageRoot(this)
    }

    /**
     * Reading the lazy helpers here creates any that were never used before disposing them.
     */
    override fun doDispose() {
        Companion.instances.remove(stageId)
        spriteRenderer.dispose()
        currentTarget?.apply {
            this.dispose()
            currentTarget = null
        }
        inputHandler.dispose()
        glDisplay.dispose()
        idleTimer.onTick.remove(frameListener)
        idleTimer.stop()
    }

    override fun removeChild(child: DisplayObject) {
        super.removeChild(child)
        child.setStageRoot(null)
    }

    /**
     * Only the children are updated; the stage's own transform is not recomputed.
     */
    override fun updateTransform() {
        for (i in 0 until children.size) {
            children.get(i).updateTransform()
        }
    }

    /**
     * Unchanged sizes dispatch nothing; a square size counts as portrait, so 1080x1920 and 800x800
     * both give orientation 1.
     */
    fun setSize(newWidth: Int, newHeight: Int) {
        if (width == newWidth && height == newHeight) return

        width = newWidth
        height = newHeight
        portrait = newWidth <= newHeight

        sizeEvent.dispatch(null)
    }

    /**
     * The previous target is replaced without being disposed; only the last one is disposed in
     * doDispose.
     */
    fun setCurrentTarget(value: RegionAtlas) {
        currentTarget = value
        spriteRenderer.setTarget(value)
    }

    /**
     * Throws until setCurrentTarget has been called.
     */
    fun getCurrentTarget(): RegionAtlas = currentTarget ?: throw IllegalStateException("Required value was null.")

    // 1 when portrait, 2 when landscape
    val orientation: Int
        get() = if (portrait) 1 else 2

    val isPortrait: Boolean
        get() = portrait

    fun dispatchGlEvent(glEvent: GlEvent) {
        glEvents.dispatch(glEvent)
    }

    fun dispatchGlStateEvent(glEvent: GlStateEvent) {
        glStateEvents.dispatch(glEvent)
    }

    fun dispatchRsEvent(rsEvent: RsEvent, time: Long) {
        renderLoop.dispatchRsEvent(rsEvent, time)
    }

    interface StageFactory {
        fun create(renderer: MpPixiRenderer): Stage
    }

    companion object {
        private val instances = java.util.concurrent.ConcurrentHashMap<Long, Stage>()

        /**
         * Throws on any thread that has not created a stage still registered.
         */
        fun getCurrent(): Stage {
            return instances.get(Threads.currentThreadId()) ?: throw IllegalStateException("Required value was null.")
        }
    }
}
