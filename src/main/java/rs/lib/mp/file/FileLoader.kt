package rs.lib.mp.file

import java.io.IOException
import java.util.zip.ZipInputStream
import rs.lib.mp.RsError

object FileLoader {
    /**
     * Unpacks the zip's files into dir under the names nameFilter gives; an entry it gives null
     * for is skipped. Returns the error when the zip can not be read, otherwise null.
     */
    fun unpack(zip: LocalFile, dir: LocalFile, nameFilter: (String) -> String?): RsError? {
        try {
            ZipInputStream(zip.inputStream()).use { input ->
                while (true) {
                    val entry = input.nextEntry ?: break
                    // Directory entries make no file; files inside them are written under whatever
                    // name the filter gives.
                    if (entry.isDirectory) continue
                    val name = nameFilter(entry.name) ?: continue
                    // copyTo reads only the current entry, since the zip stream ends each read at
                    // the entry's end; an existing file of that name is overwritten.
                    LocalFile(dir.path, name).outputStream().use { input.copyTo(it) }
                }
            }
        } catch (e: IOException) {
            return RsError("error", "Unpack failed", "zip=$zip, $e")
        }
        return null
    }
}
