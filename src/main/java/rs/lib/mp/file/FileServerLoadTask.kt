package rs.lib.mp.file

import java.net.HttpURLConnection
import java.net.URL
import rs.lib.mp.RsError
import rs.lib.mp.task.Task

/**
 * Unless isAlreadyLoaded, downloads url into dir as resultFile and hands it to execute; a failed
 * download or execute finishes with an error.
 */
abstract class FileServerLoadTask : Task() {
    lateinit var url: String
    lateinit var dir: LocalFile
    lateinit var params: FileDownloadTask.Params
    var resultFile: LocalFile? = null
        private set

    /**
     * The last path segment with the query dropped: ".../trees/tree_1.zip?v=2" gives "tree_1.zip".
     */
    private val fileName: String
        get() = url.substringBefore('?').substringAfterLast('/')

    abstract fun isAlreadyLoaded(): Boolean

    abstract fun execute()

    /**
     * Where the result file would be in the extra load dir, or null without one.
     */
    fun existingFile(): LocalFile? = params.extraLoadDir?.let { LocalFile(it.path, fileName) }

    override fun doStart() {
        // When already loaded, nothing is downloaded and execute is not called; start finishes the
        // task once this returns.
        if (isAlreadyLoaded()) return
        try {
            dir.mkdirs()
            val file = LocalFile(dir.path, fileName)
            // Set before the download, so resultFile names the file even when the download or
            // execute fails.
            resultFile = file
            val connection = URL(url).openConnection() as HttpURLConnection
            connection.inputStream.use { input -> file.outputStream().use { input.copyTo(it) } }
            execute()
        } catch (e: Exception) {
            // Any exception, including one thrown from execute, finishes with its message.
            errorFinish(RsError("error", e.message, "url=$url"))
        }
    }
}
