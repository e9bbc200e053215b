package rs.lib.mp.pixi

import rs.lib.mp.task.Task
import rs.lib.mp.task.TaskEvent

/**
 * Loads the sprite tree at path (path.png + path.bin) into a render session holding its atlas.
 */
class SpriteTreeDiskLoadTask(renderer: MpPixiRenderer, path: String, priority: Int) : Task() {
    private val atlasTask = TextureAtlasLoadTask(renderer, path, 1)
    var spriteTree: RenderSession? = null
        private set

    init {
        add(atlasTask)
    }

    override fun doFinish(event: TaskEvent) {
        // Only a successful load makes a session; after an error or a cancel spriteTree stays
        // null.
        if (isSuccess) spriteTree = RenderSession(atlasTask.atlas)
    }
}
