package rs.lib.mp.pixi

import fb.FbLoadTask
import fb.FbLoader
import fb.TextureAtlas
import log.Log
import resource.PathLocator
import resource.ResourceLocator
import rs.lib.mp.task.CompositeTask
import rs.lib.mp.task.ManualTask
import rs.lib.mp.task.Task
import rs.lib.mp.task.TaskEvent

/**
 * Loads a texture and its "FbTextureAtlas" data as two child loads of an inner composite task,
 * then on the renderer's GL thread combines them into a RegionAtlas. The path constructor derives
 * both file names from one base path, while the locator constructor takes both locators directly.
 */
class TextureAtlasLoadTask : CompositeTask {
    /**
     * onReady receives the built atlas, or null when it cannot be built yet or at all.
     */
    interface Callback {
        fun onReady(atlas: RegionAtlas?)
    }

    /**
     * Only the locator branch of doInit passes this flag on to the texture load.
     */
    private var useSharedTexture = false
    private lateinit var renderer: MpPixiRenderer
    private var path: String? = null
    private var pngPath: String? = null
    private var pngLocator: ResourceLocator? = null
    private var binLocator: ResourceLocator? = null
    /**
     * Created in doInit and added as a child, so this task finishes only after both loads and the
     * GL step have finished.
     */
    private lateinit var mainTask: CompositeTask
    lateinit var atlas: RegionAtlas
        private set
    private lateinit var textureTask: TextureLoadTask
    private lateinit var binLoadTask: FbLoadTask

    private var detailLevel = 1

    /**
     * When not -1, selects the density directory that is inserted before the file name of the path.
     */
    @JvmField
    var densityIndex = -1

    /**
     * Scale factor given to the loaded texture.
     */
    @JvmField
    var scaleFactor = 1f

    /**
     * Handed to the texture load task in doInit, so it must be set before init.
     */
    @JvmField
    var mipLevel = -1

    /**
     * doInit sets pngPath only while this is "png"; with any other value, path-based init creates
     * no texture load.
     */
    private var fileExtension = "png"

    constructor(renderer: MpPixiRenderer, path: String, detailLevel: Int) : super() {
        this.renderer = renderer
        name = "TextureAtlasLoadTask, path=" + path
        this.detailLevel = detailLevel
        // setPath also overwrites name, with the same text as above.
        setPath(path)
    }

    /**
     * This constructor does work with Resource locator for both files.
      */
    constructor(
        renderer: MpPixiRenderer,
        pngResourceLocator: ResourceLocator,
        binResourceLocator: ResourceLocator,
        detailLevel: Int
    ) : super() {
        this.renderer = renderer
        pngLocator = pngResourceLocator
        binLocator = binResourceLocator
        // path stays null here, so doInit takes the locator branch, which also sets name.
        this.detailLevel = detailLevel
    }

    /**
     * Needs a finished textureTask. In locator mode path is null, so the texture gets a null path.
     */
    private fun createAtlas(atlasData: TextureAtlas): RegionAtlas {
        val texture = textureTask.getTexture()
        texture.setDensityIndex(densityIndex)
        texture.setScaleFactor(scaleFactor)
        texture.setPath(path)
        return RegionAtlas(texture, atlasData)
    }

    /**
     * Delivers the atlas if the texture and the atlas data were loaded, otherwise null.
     */
    private fun deliverAtlas(callback: Callback) {
        // This task succeeds only after the GL step has run, so atlas is set at this point.
        if (this.isSuccess) {
            callback.onReady(this.atlas)
            return
        }

        // Before init created the loads, or when init returned early, there is nothing to deliver.
        if (!::binLoadTask.isInitialized || !binLoadTask.isSuccess) {
            callback.onReady(null)
            return
        }

        // Both loads must have succeeded before their results can be combined.
        if (!textureTask.isSuccess) {
            callback.onReady(null)
            return
        }

        // Reached when both loads succeeded but this task has not finished yet; the atlas is built
        // here instead of waiting for the GL post, which then keeps it.
        if (!::atlas.isInitialized) {
            val atlasData = binLoadTask.getResult() as TextureAtlas
            this.atlas = createAtlas(atlasData)
        }

        // The bin load is removed from mainTask once its result has been read, the same as in the
        // GL step.
        mainTask.remove(binLoadTask)
        callback.onReady(this.atlas)
    }

    /**
     * The atlas is disposed only after success, because before that it may not exist.
     */
    override fun doDispose() {
        if (this.isSuccess) {
            this.atlas.dispose()
        }
        // Init returned early, so there are no loads to stop.
        if (!::textureTask.isInitialized) return
        // Unfinished loads are cancelled before the texture is disposed.
        if (!textureTask.isFinished) {
            textureTask.cancel()
        }
        textureTask.getTexture().dispose()
        // Each init branch that sets textureTask also sets binLoadTask, so it is initialized here.
        if (!binLoadTask.isFinished) {
            binLoadTask.cancel()
        }
    }

    override fun doFinish(event: TaskEvent) {
        super.doFinish(event)
        if (PixiDebug.enabled) {
            Log.info("TextureAtlasLoadTask.doFinish(), path=" + this.path + ", name=" + name)
        }
    }

    /**
     * pngPath is reset so that it is recomputed from the current path.
     */
    override fun doInit() {
        pngPath = null
        var p = path
        val pngLocator = pngLocator
        // With neither a path nor a locator, no loads are added.
        if (p == null && pngLocator == null) return
        // When the renderer is already disposed, the task is cancelled instead of starting loads.
        if (renderer.isDisposed()) {
            cancel()
            return
        }

        mainTask = CompositeTask()
        mainTask.name = "TextureAtlasLoadTask.mainTask"

        var dir: String? = null
        // Example: path "landscape/sky" splits into dir "landscape" and "sky", then becomes
        // "<density>/sky" and "landscape/<density>/sky"; a path without a slash, such as "sky",
        // becomes "<density>/sky".
        if (densityIndex != -1) {
            // Density insertion needs a path, so locator mode with densityIndex set throws here.
            p = p ?: error("Required value was null.")

            // insert the density directory before the file name
            val dividerIndex = p.lastIndexOf("/")
            if (dividerIndex != -1) {
                dir = p.substring(0, dividerIndex)
                p = p.substring(dividerIndex + 1)
            }
            p = Density.getDirectoryNames()[densityIndex] + "/" + p
            if (dir != null) {
                p =
                    "$dir/$p"
            }
        }

        if (p != null) {
            if ("png" == fileExtension) {
                pngPath = "$p.png"
            }

            if (pngPath != null) {
                val textureTask = TextureLoadTaskFactory.create(renderer, PathLocator(pngPath!!))
                textureTask.setDetailLevel(detailLevel)
                textureTask.setMipLevel(mipLevel)

                this.textureTask = textureTask
                mainTask.add(textureTask)
            }

            // The bin file shares the base path: "landscape/sky" loads "landscape/sky.png" and
            // "landscape/sky.bin".
            val fileBinPath = "$p.bin"
            val binLoadTask = FbLoader.createTask(PathLocator(fileBinPath), "FbTextureAtlas")
            mainTask.add(binLoadTask)
            this.binLoadTask = binLoadTask
        } else if (pngLocator != null) {
            name = "TextureAtlasLoadTask, pngResourceId=" + pngLocator
            val textureTask = TextureLoadTaskFactory.create(renderer, pngLocator)
            textureTask.setDetailLevel(detailLevel)
            textureTask.setMipLevel(mipLevel)
            textureTask.setUseSharedTexture(this.useSharedTexture)
            this.textureTask = textureTask
            mainTask.add(textureTask)

            // Locator mode needs both locators; the locator constructor always sets this one.
            val locator = binLocator ?: error("Required value was null.")
            val binLoadTask = FbLoader.createTask(locator, "FbTextureAtlas")
            mainTask.add(binLoadTask)
            this.binLoadTask = binLoadTask
        }

        // finishListener runs once both loads have finished.
        mainTask.onFinishCallback = this.finishListener
        add(mainTask)
    }

    private val finishListener: Task.FinishCallback =
        object : Task.FinishCallback {
            override fun onFinish(e: TaskEvent) {
                // A cancelled or failed load leaves atlas unset and skips the GL step, so
                // deliverAtlas gives null.
                if (mainTask.isCancelled) return

                if (mainTask.error != null) {
                    Log.info("TextureAtlasLoadTask error=" + mainTask.error + ", path=" + path)
                    return
                }

                // Adding this ManualTask keeps the composite unfinished until done() is called
                // from the GL thread.
                val finalTask = ManualTask()
                finalTask.name = "TextureAtlasLoadTask, glTask"
                add(finalTask)
                // If the task was cancelled or disposed before the post runs, finalTask is never
                // marked done.
                renderer.getGlThread().post {
                    if (isCancelled) {
                        return@post
                    }
                    if (isDisposed) {
                        return@post
                    }

                    // An atlas already delivered from requestAtlas is kept.
                    if (!::atlas.isInitialized) {
                        val atlasData = binLoadTask.getResult() as TextureAtlas
                        atlas = createAtlas(atlasData)
                    }

                    mainTask.remove(binLoadTask)
                    finalTask.done()
                }
            }
        }

    fun getPath(): String? {
        return path
    }

    /**
     * Delivers at once on the caller's thread, either the atlas or null, depending on how far
     * loading has got.
     */
    fun requestAtlas(callback: Callback) {
        deliverAtlas(callback)
    }

    /**
     * doInit reads path, so it must be set before init to take effect.
     */
    fun setPath(value: String?) {
        this.path = value
        name = "TextureAtlasLoadTask, path=" + this.path
    }

    fun setUseSharedTexture(value: Boolean) {
        this.useSharedTexture = value
    }

    companion object
}
