package files

import android.content.Context
import android.os.Environment
import java.io.File

/**
 * Where the user's own landscapes are kept: mode 1 is the old shared folder, any other mode the
 * app's own storage.
 */
class LandscapeStorage(private val context: Context) {
    /**
     * Returns the path only; nothing here creates the folder.
     */
    fun getDirectoryPath(mode: Int): String =
        if (mode == 1) File(Environment.getExternalStorageDirectory(), "landscapes").path
        else File(context.filesDir, "landscapes").path

    companion object {
        @JvmStatic
        fun listLandscapes(dir: File): List<File> =
            dir.listFiles { file -> file.isFile }?.sortedBy { it.name } ?: emptyList()
    }
}
