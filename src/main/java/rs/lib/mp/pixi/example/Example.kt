/*
 * Each task is started and the queue loop is then drained, so results are read only after queued
 * work has run. The two bitmaps, the three pointer events and the download all share one renderer
 * whose root is the stage.
 */
package rs.lib.mp.pixi.example

import core.QueueLoop
import core.Threads
import rs.lib.mp.file.FileSystem
import rs.lib.mp.pixi.DisplayUtil
import rs.lib.mp.pixi.MpPixiRenderer
import rs.lib.mp.pixi.RegionAtlas
import rs.lib.mp.pixi.RsEvent
import rs.lib.mp.pixi.SpriteTreeDownloadTask2
import rs.lib.mp.pixi.Stage
import rs.lib.mp.pixi.TextureAtlasLoadTask
import java.nio.file.Files

/**
 * Loads the ui atlas onto a stage, drags over its finger, prints the stage tree, then loads the
 * sprite tree "tree_1.zip" from the folder served at args[0].
 */
fun main(args: Array<String>) {
    val loop = Threads.loop as QueueLoop
    val renderer = MpPixiRenderer()
    val stage = Stage(renderer)
    renderer.root = stage
    stage.setSize(200, 100)

    val atlasTask = TextureAtlasLoadTask(renderer, "ui/ui", 1)
    atlasTask.start()
    // This runs the loop's queued work so the atlas load can progress before the atlas is
    // requested.
    loop.runUntilIdle()
    atlasTask.requestAtlas(object : TextureAtlasLoadTask.Callback {
        override fun onReady(atlas: RegionAtlas?) {
            for ((i, name) in listOf("finger", "swipe_arrow").withIndex()) {
                val bitmap = atlas!!.requireBitmap(name)
                // The bitmaps sit 50 px apart: finger at x=10 and swipe_arrow at x=60.
                bitmap.x = 10f + 50f * i
                bitmap.y = 10f
                bitmap.interactive = true
                stage.addChild(bitmap)
            }
        }
    })
    // The events are down at x=20, move to x=70, then up at x=70, which is a drag from the first
    // bitmap across to the second.
    for ((type, x) in listOf(0 to 20f, 2 to 70f, 1 to 70f)) {
        val event = RsEvent(type, x, 20f)
        stage.dispatchRsEvent(event, 0)
        println("pointer type=$type x=$x -> target=${event.target?.name}, dragged=${event.draggedX}")
    }
    print(DisplayUtil.toDebugString(stage))

    FileSystem.downloadRootPath = Files.createTempDirectory("example").toString()
    // args[0] must be given; calling with no arguments throws here, before any download starts.
    val treeTask = SpriteTreeDownloadTask2(renderer, "tree", 1, args[0], "trees")
    treeTask.start()
    loop.runUntilIdle()
    val session = treeTask.renderSession
    println("sprite tree: success=${treeTask.isSuccess}, error=${treeTask.error}, regions=${session?.atlas?.listNamesWithPrefix("")}")
}
