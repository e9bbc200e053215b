package rs.lib.mp.file

import rs.lib.mp.task.Task

/**
 * Loads url into localDir through the server load task that createServerLoadTask builds.
 */
class FileDownloadTask(
    private val url: String,
    private val localDir: LocalFile,
    private val createServerLoadTask: () -> FileServerLoadTask
) : Task() {
    class Params {
        var extraLoadDir: LocalFile? = null
        var manual = false
    }

    val params = Params()

    override fun doInit() {
        // Each init builds a new server task.
        val task = createServerLoadTask()
        task.url = url
        // "<localDir>/.": what is unpacked into dir and what is looked up in dir.parent both sit
        // in localDir.
        task.dir = LocalFile(localDir.path, ".")
        // Shares this Params object, so changes made after init still reach the server task.
        task.params = params
        add(task)
    }
}
