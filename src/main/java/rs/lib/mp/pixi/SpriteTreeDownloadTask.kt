/*
 * Downloads a sprite-tree archive and unpacks it into a cached .bin and .png named after fileName,
 * version and the URL query. The download itself is a FileDownloadTask child whose factory yields
 * a ServerLoadTask. That task skips work when both cached files already exist. Otherwise it
 * unpacks the downloaded file, renaming each entry to cacheName plus its extension and allowing at
 * most two entries with one of each extension. It then checks both outputs, deletes the archive
 * and purges files of older versions. Any rejected entry or unpack error goes through
 * cleanUpAndFail, which deletes the archive and partial outputs and fails the task.
 */
package rs.lib.mp.pixi

import logging.Log
import rs.lib.mp.RsError
import rs.lib.mp.file.FileDownloadTask
import rs.lib.mp.file.FileFilter
import rs.lib.mp.file.FileLoader
import rs.lib.mp.file.FileServerLoadTask
import rs.lib.mp.file.FileUtils
import rs.lib.mp.file.LocalFile
import rs.lib.mp.task.Task
import localization.LocalizationManager

class SpriteTreeDownloadTask(
    private val fileName: String,
    private val version: Int,
    url: String,
    localDir: LocalFile
) : Task() {

    /**
     * Accepts every entry so that purgeOldFiles sees every file in dir.
     */
    class AcceptAllFileFilter : FileFilter {
        override fun accept(file: LocalFile): Boolean {
            return true
        }
    }

    /**
     * Computed once on first use from the constructor url.
     */
    val query: String? by lazy {
        QueryPartSupplier(url).invoke()
    }

    /**
     * Base name of both cached files and the value old files are compared against, e.g. fileName
     * "tree", version 3 and url "x?a=1" give "tree_3_a=1", and without a query "tree_3".
     */
    val cacheName by lazy {
        var value = "${fileName}_${version}"
        if (query != null) {
            value += "_" + query
        }
        value
    }

    inner class ServerLoadTask: FileServerLoadTask() {

        /**
         * Looks first in dir.parent, then beside existingFile() when that is non-null; true only
         * when the .bin and .png are found together in one place.
         */
        override fun isAlreadyLoaded(): Boolean {
            val binName = "${cacheName}.bin"
            val pngName = "${cacheName}.png"
            var binFile = LocalFile(dir.parent, binName)
            var pngFile = LocalFile(dir.parent, pngName)
            if (binFile.exists() && pngFile.exists()) {
                return true
            }
            val existingFile = existingFile()
            if (existingFile != null) {
                binFile = LocalFile(existingFile.parent, binName)
                pngFile = LocalFile(existingFile.parent, pngName)
            }
            if (binFile.exists() && pngFile.exists()) {
                return true
            }
            return false
        }

        /**
         * resultFile is the downloaded archive that onFilesReady unpacks.
         */
        override fun execute() {
            onFilesReady(this.resultFile)
        }

        /**
         * Deletes any file in dir whose name starts with fileName but whose extracted version
         * differs from cacheName; a null listing skips the purge.
         */
        private fun purgeOldFiles() {
            val files = dir.list(AcceptAllFileFilter()) ?: return
            for (file in files) {
                val name = file.name
                Log.d("file: ${file.name}")
                if (name.startsWith(fileName)) {
                    val fileCacheName = FileUtils.extractVersion(name)
                    if (cacheName != fileCacheName) {
                        Log.d("old version file detected, name=$name, purging...")
                        file.delete()
                    }
                }
            }
        }

        /**
         * Removes the downloaded archive and any cached .bin and .png for cacheName, then fails
         * the task with a localized error; an exception while deleting is caught and reported with
         * the message suffixed "2".
         */
        private fun cleanUpAndFail(problem: String, info: String) {
            Log.i("SpriteTreeServerLoadTask.cleanUpAndFail(), ${problem}, zipUrl=${resultFile}, ${info}")
            try {
                Log.d("b, resultFile=$resultFile")
                val zipFile = checkNotNull(resultFile)
                Log.d("c")
                zipFile.delete()
                Log.d("d")
                val binFile = LocalFile(dir.parent, "$cacheName.bin")
                Log.d("e")
                if (binFile.exists()) {
                    Log.d("f")
                    binFile.delete()
                    Log.d("g")
                }
                val pngFile = LocalFile(dir.parent, "$cacheName.png")
                if (pngFile.exists()) pngFile.delete()
                Log.d("h")
            } catch (e: Exception) {
                errorFinish(RsError("error", "${LocalizationManager.get("Landscape load error")} 2"))
                e.printStackTrace()
            }
            Log.d("i")
            errorFinish(RsError("error", LocalizationManager.get("Landscape load error")))
        }
        private fun onFilesReady(file: LocalFile?) {
            if (file == null) throw IllegalStateException("Required value was null.")
            var outFileName: String
            // Counts accepted entries and tracks each extension so a duplicate png or bin, or a
            // third entry, fails the unpack.
            var fileCount = 0
            var pngSeen = false
            var binSeen = false
            // Returning null from the filter rejects an entry; each entry is renamed to cacheName
            // plus its extension. Once a rejection has failed the task, no further entry is written.
            val filterError = FileLoader.unpack(file, dir) { inFileName ->
                if (isFinished) return@unpack null
                // The extension is everything after the first dot, so "a.png" gives "png" while
                // "a.tar.gz" gives "tar.gz", which passes both duplicate checks and is renamed to
                // cacheName plus ".tar.gz".
                val dotIndex = inFileName.indexOf(".")
                if (dotIndex == -1) {
                    cleanUpAndFail("File extension not found", "inFileName=$inFileName")
                    return@unpack null
                } else {
                    val extension = inFileName.substring(dotIndex + 1)
                    if (extension == "png") {
                        if (pngSeen) {
                            cleanUpAndFail("png already seen", "")
                            return@unpack null
                        }
                        pngSeen = true
                    }
                    if (extension == "bin") {
                        if (binSeen) {
                            cleanUpAndFail("bin already seen", "")
                            return@unpack null
                        }
                        binSeen = true
                    }
                    outFileName = "${cacheName}.${extension}"
                }
                // Counting comes after the extension checks, so a second png fails as a duplicate
                // before it can count as a third entry.
                fileCount++
                if (fileCount > 2) {
                    cleanUpAndFail("too many files", "outFileName=$outFileName")
                    return@unpack null
                }
                outFileName
            }
            // A rejection inside the filter has already failed the task, so nothing further is
            // done.
            if (isFinished) return
            if (filterError != null) {
                cleanUpAndFail(checkNotNull(filterError.message), checkNotNull(filterError.detail))
                return
            }
            if (fileCount == 0) {
                cleanUpAndFail("No files found", "")
                return
            }
            // Both outputs must exist in dir.parent; a missing one throws instead of going through
            // cleanUpAndFail, e.g. an archive holding one png and one txt passes the filter but
            // throws here.
            val binFile = LocalFile(dir.parent, "${cacheName}.bin")
            if (!binFile.exists()) {
                throw IllegalStateException("onFilesReady(), binFile missing, file=$binFile")
            }
            val pngFile = LocalFile(dir.parent, "${cacheName}.png")
            if (!pngFile.exists()) {
                throw IllegalStateException("onFilesReady(), pngFile missing, file=$pngFile")
            }
            // The archive is removed only after both outputs are confirmed, then older versions
            // are purged.
            file.delete()
            purgeOldFiles()
        }
    }

    /**
     * The factory lambda makes each server load go through ServerLoadTask's cache check and
     * unpacking.
     */
    val downloadTask = FileDownloadTask(url, localDir) {
        createServerLoadTask()
    }
    val params get() = downloadTask.params

    private fun createServerLoadTask(): FileServerLoadTask {
        return ServerLoadTask()
    }

    /**
     * Runs after the downloadTask initializer above, so the task is already built when it is named
     * and added.
     */
    init {
        downloadTask.name = "SpriteTreeFileDownloadClientTask()"
        this.add(downloadTask)
    }


}
