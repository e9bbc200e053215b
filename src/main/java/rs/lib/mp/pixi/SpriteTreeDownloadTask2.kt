/*
 * Fetches a sprite tree packed in a numbered zip and sets it as this task's renderSession. A
 * main-thread LoadTask either waits on a pending download found in DownloadQueue and then starts
 * its own, or starts a SpriteTreeDownloadTask at once. When that download succeeds, a
 * SpriteTreeDiskLoadTask reads the .bin file on the renderer's thread, from the download directory
 * or else the extra directory. Cancelling this task cancels a running main-thread task, and a
 * cancelled first main-thread task cancels this task. In beta builds a shared map keyed by zip URL
 * tracks running tasks so a second launch for the same zip on the same renderer is reported.
 */
package rs.lib.mp.pixi

import core.Config
import core.ErrorReporter
import core.Log
import core.Threads
import i18n.Translations
import rs.lib.mp.RsError
import rs.lib.mp.event.Signal
import rs.lib.mp.file.DownloadQueue
import rs.lib.mp.file.File
import rs.lib.mp.file.FileSystem
import rs.lib.mp.task.CompositeTask
import rs.lib.mp.task.Task
import rs.lib.mp.task.TaskBuilder
import rs.lib.mp.task.TaskEvent
import rs.lib.mp.task.ThreadTask

class SpriteTreeDownloadTask2 internal constructor(renderer: MpPixiRenderer, val fileName: String, private val zipIndex: Int, dirUrl: String, dirPath: String) : RendererTask(renderer) {
    private val downloadDir: File
    private val extraLoadDir: File?
    private var creationStack: RuntimeException? = null
    private var stageName: String? = null
    /**
     * Lazy, so version must be set before doInit or toString first reads it; with fileName
     * "trees", zipIndex 3 and version 5 this gives "<dirUrl>/trees_3.zip?5".
     */
    private val zipUrl by lazy {
        val zipFileName = "${fileName}_$zipIndex.zip"
        var result = "$dirUrl/$zipFileName"
        // Version 0 leaves the URL without a query part.
        if (version != 0) {
            result = "$result?$version"
        }
        result
    }
    private var mainThreadTask: ThreadTask? = null

    var version = 0
    /**
     * Passed to every SpriteTreeDiskLoadTask this task creates.
     */
    var priority = 2
    @JvmField
    var changeEvent = Signal<Any>()

    init {
        // Construction is checked against the renderer's thread controller.
        renderer.threadController.checkThread()
        FileSystem.let {
            downloadDir = File(it.downloadRootPath, dirPath)
            extraLoadDir = it.extraRootPath?.let {
                File(it, dirPath)
            }
        }

        // The captured stack and stage name are only reported when a duplicate launch is detected.
        if (Config.isBeta) {
            this.creationStack = RuntimeException()
            // Throws when the renderer has no root stage yet.
            this.stageName = (renderer.root ?: throw IllegalStateException("Required value was null.")).name
        }
        // Lets doRetry run after an error.
        userCanRetryAfterError = true
    }

    override fun doFinish(event: TaskEvent) {
        super.doFinish(event)
        if (Config.isBeta) {
            // Frees the URL so a later task for the same zip is not reported as a duplicate; a
            // newer task that replaced this one keeps it.
            pendingTasks.remove(zipUrl, this);
        }
        // Stops a main-thread load that is still in progress when this task was cancelled.
        if (isCancelled) {
            val mainThreadTask = mainThreadTask
            if (mainThreadTask != null && mainThreadTask.isRunning) {
                Log.debug("Before mainThreadTask.cancel()")
                mainThreadTask.cancel()
            }
        }
        this.mainThreadTask = null
    }

    override fun doInit() {
        name = "SpriteTreeDownloadTask(), " + zipUrl
        val stage = renderer.root ?: throw IllegalStateException("Required value was null.")
        if (Config.isBeta) {
            this.creationStack = RuntimeException()
            val stageName = stage.name
            this.stageName = stageName

            // Renderer hash codes are compared, so the same zip loading on a different renderer is
            // not reported.
            val pending = pendingTasks[zipUrl]
            if (pending != null && pending.renderer.hashCode() == renderer.hashCode()) {
                ErrorReporter.putString("stageName", stageName)
                ErrorReporter.putString("zipUrl", zipUrl)
                ErrorReporter.putBoolean("pending.finished", pending.isFinished)
                ErrorReporter.putBoolean("pending.cancelled()", pending.isCancelled)
                ErrorReporter.putString("pending.error", "" + pending.error)
                ErrorReporter.putInt("renderer.hash", renderer.hashCode())
                ErrorReporter.putInt("pending.renderer.hash", pending.renderer.hashCode())
                pending.creationStack?.let { ErrorReporter.putString("pending.stack", Log.getStackTrace(it, true)) }
                ErrorReporter.report(IllegalStateException("BETA SpriteTreeDownloadTask launched for the same file in parallel"))
            }
            // Registers this task under its URL, replacing any earlier entry; doFinish removes it
            // only while it is still the entry.
            pendingTasks[zipUrl] = this
        }

        // The LoadTask is built and run on the main thread controller rather than the renderer's.
        val mainThreadTask = ThreadTask(Threads.mainThreadController(), LoadTaskFactory())
        mainThreadTask.name = "SpriteTreeDownloadTask.mainThreadTask, zipUrl=" + zipUrl
        mainThreadTask.onFinishCallback = object : Task.Callback {
            override fun onFinish(event: TaskEvent) {
                // Skipped when this task is already cancelled, so a cancel started here does not
                // trigger a second cancel.
                if (!this@SpriteTreeDownloadTask2.isCancelled && mainThreadTask.isCancelled) {
                    this@SpriteTreeDownloadTask2.cancel()
                }
            }
        }
        add(mainThreadTask)
        this.mainThreadTask = mainThreadTask
    }

    /**
     * Clears the error and builds a fresh LoadTask carrying the manual flag; a previous
     * main-thread task that is still running is rejected with an exception.
     */
    override fun doRetry(manual: Boolean) {
        error = null
        if (mainThreadTask?.isRunning ?: false) throw IllegalStateException("mainThreadTask is running.")
        val factory = LoadTaskFactory()
        factory.setManual(manual)
        val task = ThreadTask(Threads.mainThreadController(), factory)
        task.name = "SpriteTreeDownloadTask.doRetry().mainThreadTask, zipUrl=" + zipUrl
        add(task)
        mainThreadTask = task
    }

    /**
     * Builds the LoadTask only when its ThreadTask runs; the first task uses manual = false.
     */
    private inner class LoadTaskFactory : TaskBuilder {
        private var manual = false

        fun setManual(value: Boolean) {
            manual = value
        }

        override fun build(): Task {
            return LoadTask(manual)
        }
    }

    private inner class LoadTask(private val manual: Boolean) : CompositeTask() {
        private var diskLoadTask: ThreadTask? = null

        private val finishListener = object : Task.Callback {
            override fun onFinish(event: TaskEvent) {
                val downloadTask = event.task as SpriteTreeDownloadTask
                // A failed download adds no disk load.
                if (!downloadTask.isSuccess) {
                    return
                }
                // The path has no extension; ".bin" is appended only for the existence check, so
                // downloadDir "/d" with cacheName "trees_3" checks "/d/trees_3.bin" and loads
                // "/d/trees_3".
                val spriteName = "/" + downloadTask.cacheName
                var filePath  = downloadDir.path + spriteName
                // The extra directory is only consulted when it exists and the main copy is missing
                if (extraLoadDir == null || File("$filePath.bin").exists()) {
                    // A disposed renderer ends the load with an error instead of scheduling work
                    // on its thread.
                    if (renderer.isDisposed) {
                        this@LoadTask.errorFinish(RsError("error", "Error"))
                        return
                    }
                    val task = ThreadTask(renderer.threadController, object : TaskBuilder {
                        override fun build(): Task {
                            return SpriteTreeDiskLoadTask(renderer, filePath, priority)
                        }
                    })
                    this@LoadTask.add(task)
                    this@LoadTask.diskLoadTask = task
                }
                else {
                    // Falls back to the same name under the extra directory.
                    filePath = extraLoadDir!!.path + spriteName;
                    if (File("$filePath.bin").exists()) {
                        if (renderer.isDisposed) {
                            this@LoadTask.errorFinish(RsError("error", "Error"))
                            return
                        }

                        val task = ThreadTask(renderer.threadController, object : TaskBuilder {
                            override fun build(): Task {
                                return SpriteTreeDiskLoadTask(renderer, filePath, priority)
                            }
                        })
                        this@LoadTask.add(task)
                        this@LoadTask.diskLoadTask = task
                    }
                    else {
                        // Neither directory holds the .bin, so the path is reported and the load
                        // fails.
                        ErrorReporter.putString("filePath", filePath)
                        ErrorReporter.report(IllegalStateException("SpriteTree bin file missing even in cache"))
                        this@LoadTask.errorFinish(RsError("error", Translations.translate("Error")))
                    }
                }
            }
        }

        private fun startDownload() {
            // Registers this LoadTask in the queue before its download child is added.
            DownloadQueue.register(this)
            val downloadTask = SpriteTreeDownloadTask(fileName, zipIndex, zipUrl, File(downloadDir.path))
            downloadTask.params.extraLoadDir = extraLoadDir
            downloadTask.params.manual = manual
            downloadTask.onFinishCallback = finishListener
            add(downloadTask)
        }

        private fun findCachedTask(): Task? {
            // When another download is pending, this task waits on it and starts its own download
            // once it finishes.
            val cacheTask = DownloadQueue.findPendingTask() ?: return null
            cacheTask.onFinishSignal.add {
                restart()
            }
            return cacheTask
        }

        private fun restart() {
            startDownload()
        }

        override fun doFinish(event: TaskEvent) {
            super.doFinish(event)
            if (isSuccess) {
                // A successful LoadTask must have gone through a disk load, otherwise this throws.
                val loadTask = (diskLoadTask ?: throw IllegalStateException("Required value was null.")).targetTask as SpriteTreeDiskLoadTask
                this@SpriteTreeDownloadTask2.renderSession = loadTask.spriteTree
                // Success without a sprite tree is reported with the disk task's state;
                // renderSession stays null.
                if (this@SpriteTreeDownloadTask2.renderSession == null) {
                    ErrorReporter.putString("diskLoadTask.error", loadTask.error?.toString())
                    ErrorReporter.putBoolean("diskLoadTask.isSuccess", loadTask.isSuccess)
                    ErrorReporter.putBoolean("diskLoadTask.isStarted", loadTask.isStarted)
                    ErrorReporter.report(IllegalStateException("spriteTree is null, while isSuccess"))
                }
            }
            // Dropped so a retried LoadTask starts without a stale reference.
            this.diskLoadTask = null
        }

        override fun doInit() {
            name = "LoadTask(), fileName=$fileName"
            val cacheTask = findCachedTask()
            if (cacheTask != null) {
                add(cacheTask)
                return
            }
            startDownload()
        }

        override fun doStart() {
            super.doStart()
            changeEvent.dispatch(null)
        }
    }

    override fun toString(): String {
        return super.toString() + ", zipUrl=" + zipUrl
    }

    companion object {
        /**
         * Only touched when Config.isBeta is set.
         */
        private var pendingTasks = HashMap<String, SpriteTreeDownloadTask2>()
    }
}
