/*
 * Copies each landscape from storage directory 1 into directory 0 and deletes the source. The
 * settings flag is set only when no IOException occurred during the whole loop.
 */
package task

import core.Platform
import files.LandscapeStorage
import java.io.File
import rs.lib.mp.RsError
import rs.lib.mp.task.Task
import yo.lib.mp.model.options.GeneralSettings

/**
 * Moves the user's landscapes from the old shared folder into the app's storage.
 */
class MigrateAuthoredLandscapesAndroidQTask : Task() {
    override fun doStart() {
        val storage = LandscapeStorage(Platform.get().context)
        val target = File(storage.getDirectoryPath(0))
        try {
            target.mkdirs()
            for (file in LandscapeStorage.listLandscapes(File(storage.getDirectoryPath(1)))) {
                // Overwriting is on, so a repeated run replaces files left by an earlier run that
                // failed partway.
                file.copyTo(File(target, file.name), true)
                file.delete()
            }
        } catch (e: java.io.IOException) {
            errorFinish(RsError("migration", e.toString(), null))
            return
        }
        GeneralSettings.setLandscapeMovedToStorage(true)
    }
}
