/*
 * Tests atlas loading and sprite tree downloads against a local HTTP server that serves zip
 * archives from the files map. TextureAtlasLoadTask reads a png plus a bin of region lines;
 * SpriteTreeDownloadTask fetches a zip and unpacks it under fixed names; SpriteTreeDownloadTask2
 * downloads into the trees folder of FileSystem.downloadRootPath and then loads a RenderSession.
 * Asynchronous steps run only when drain() empties the QueueLoop, and the global FileSystem roots
 * are restored after each test.
 */
package rs.lib.mp.pixi

import com.sun.net.httpserver.HttpServer
import core.QueueLoop
import core.Threads
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import org.junit.After
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import resource.PathLocator
import resource.ResourceLocator
import rs.lib.mp.file.FileSystem
import rs.lib.mp.file.LocalFile

class LoadTasksTest {
    @get:Rule
    val tmp = TemporaryFolder()
    private val files = HashMap<String, ByteArray>()
    /**
     * Port 0 lets the system pick a free port; url reads the port actually bound.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            val body = files[ex.requestURI.path]
            // A paths absent from files gets 404, and a length of -1 tells HttpServer that no body
            // follows.
            ex.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            body?.let { ex.responseBody.write(it) }
            ex.close()
        }
        start()
    }
    private val url = "http://127.0.0.1:${server.address.port}"
    private val png = javaClass.classLoader.getResourceAsStream("assets/ui/ui.png")!!.readBytes()
    private val renderer = MpPixiRenderer().also { it.root = Stage(it) }

    private val downloadRoot = FileSystem.downloadRootPath

    @After
    fun stop() {
        server.stop(0)
        FileSystem.downloadRootPath = downloadRoot
        FileSystem.extraRootPath = null
    }

    /**
     * Runs queued steps until none are left; fails with a cast error unless Threads.loop is a
     * QueueLoop.
     */
    private fun drain() = (Threads.loop as QueueLoop).runUntilIdle()

    private fun zip(vararg names: String): ByteArray = ByteArrayOutputStream().also { out ->
        ZipOutputStream(out).use { z ->
            for (n in names) {
                z.putNextEntry(ZipEntry(n))
                // Non-png entries get a single region line for finger at 0, 0 of size 32×32, which
                // the loading tests then find.
                z.write(if (n.endsWith(".png")) png else "finger 0 0 32 32".toByteArray())
            }
        }
    }.toByteArray()

    private fun loadAtlas(task: TextureAtlasLoadTask): RegionAtlas? {
        task.start()
        drain()
        return request(task)
    }

    /**
     * result is read right after requestAtlas returns, so only a callback made during that call is
     * seen; otherwise null comes back.
     */
    private fun request(task: TextureAtlasLoadTask): RegionAtlas? {
        var result: RegionAtlas? = null
        task.requestAtlas(object : TextureAtlasLoadTask.Callback {
            override fun onReady(atlas: RegionAtlas?) {
                result = atlas
            }
        })
        return result
    }

    private fun treeTask(): SpriteTreeDownloadTask2 = SpriteTreeDownloadTask2(renderer, "tree", 1, url, "trees")

    private fun spriteTreeTask(query: String = "") = SpriteTreeDownloadTask("tree", 3, "$url/tree_3.zip$query", LocalFile(tmp.root.path))

    @Test
    fun loadsUiAtlas() {
        val atlas = loadAtlas(TextureAtlasLoadTask(renderer, "ui/ui", 1))!!
        assertEquals(64f, atlas.texture.width)
        assertEquals(32f, atlas.requireRegion("swipe_arrow").frame.x)
        // Asked before the loop runs, the task may already deliver an atlas; the later GL step
        // must keep that same object rather than replace it.
        val early = TextureAtlasLoadTask(renderer, "ui/ui", 1)
        early.start()
        val delivered = request(early)
        drain()
        assertSame("the GL step keeps the atlas delivered before it", delivered, early.atlas)
    }

    @Test
    fun readsDensityFolderAndLocators() {
        File(tmp.newFolder("hdpi"), "a.png").writeBytes(png)
        File(tmp.root, "hdpi/a.bin").writeText("r 1 2 3 4 5 6\n")
        // densityIndex 2 makes the task read from the hdpi folder; in the line r 1 2 3 4 5 6 the
        // fifth number, 5, is the original width.
        val atlas = loadAtlas(TextureAtlasLoadTask(renderer, "${tmp.root}/a", 1).apply { densityIndex = 2 })!!
        assertEquals(2, atlas.texture.getDensityIndex())
        assertEquals(5, atlas.getRegionData("r")!!.originalWidth)
        val bin = ResourceLocator { "r 7 0 1 1".byteInputStream() }
        // The bin comes from a ResourceLocator lambda; its line r 7 0 1 1 puts the frame at x 7.
        assertEquals(7f, loadAtlas(TextureAtlasLoadTask(renderer, PathLocator("ui/ui.png"), bin, 1))!!.requireRegion("r").frame.x)
    }

    @Test
    fun failedOrCancelledLoadsDeliverNull() {
        val missing = TextureAtlasLoadTask(renderer, "${tmp.root}/none", 1)
        assertNull(loadAtlas(missing))
        assertNotNull(missing.error)
        val unstarted = TextureAtlasLoadTask(renderer, "ui/ui", 1)
        assertNull(request(unstarted))
        unstarted.dispose()
        FileSystem.downloadRootPath = tmp.root.path
        // Nothing is served for tree_1.zip yet, so the download gets 404 and the task ends with an
        // error and no session.
        val failed = treeTask()
        failed.start()
        drain()
        assertNotNull(failed.error)
        assertNull(failed.renderSession)
        files["/tree_1.zip"] = zip("t.png", "t.bin")
        val cancelled = treeTask()
        cancelled.start()
        // Cancelling before the loop runs leaves no session and no unpacked bin.
        cancelled.cancel()
        drain()
        assertNull(cancelled.renderSession)
        assertFalse(File(tmp.root, "trees/tree_1.bin").exists())
    }

    @Test
    fun downloadsAndUnpacksSpriteTree() {
        files["/tree_3.zip"] = zip("t.png", "t.bin")
        val task = spriteTreeTask()
        task.start()
        // This task finishes within start(), with no drain, and stores the entries t.png and t.bin
        // as tree_3.png and tree_3.bin.
        assertTrue(task.isSuccess)
        assertEquals(setOf("tree_3.png", "tree_3.bin"), tmp.root.list()!!.toSet())
    }

    @Test
    fun cacheNameKeepsQueryAndStaleVersionsArePurged() {
        File(tmp.root, "tree_2.bin").writeText("old")
        File(tmp.root, "other_2.bin").writeText("kept")
        files["/tree_3.zip"] = zip("t.png", "t.bin")
        // The query becomes a _v=2 suffix; the older tree_2.bin is purged while other_2.bin, of
        // another name, is kept.
        spriteTreeTask("?v=2").start()
        assertEquals(setOf("tree_3_v=2.png", "tree_3_v=2.bin", "other_2.bin"), tmp.root.list()!!.toSet())
    }

    @Test
    fun badArchivesAreRejectedWithAnError() {
        // Rejected: a lone entry with no extension, two pngs without a bin, an extra txt, a png
        // alone, and an extensionless entry beside a valid pair; none leaves tree_3.bin behind.
        for (names in listOf(listOf("t"), listOf("a.png", "b.png"), listOf("t.png", "t.bin", "t.txt"), listOf("t.png"), listOf("t", "t.png", "t.bin"))) {
            files["/tree_3.zip"] = zip(*names.toTypedArray())
            val task = spriteTreeTask()
            task.start()
            assertNotNull(names.toString(), task.error)
            assertFalse(File(tmp.root, "tree_3.bin").exists())
        }
    }

    @Test
    fun downloadsAndLoadsSpriteTree() {
        FileSystem.downloadRootPath = tmp.root.path
        files["/tree_1.zip"] = zip("t.png", "t.bin")
        val task = treeTask().apply { version = 7 }
        task.start()
        drain()
        assertNotNull(task.renderSession!!.atlas.findRegion("finger"))
        assertTrue(File(tmp.root, "trees/tree_1_7.bin").exists())
    }

    @Test
    fun loadersWaitingForTheSameDownloadEachLoad() {
        FileSystem.downloadRootPath = tmp.root.path
        files["/tree_1.zip"] = zip("t.png", "t.bin")
        val tasks = List(3) { treeTask() }
        tasks.forEach { it.start() }
        drain()
        assertTrue(tasks.all { it.renderSession != null })
    }

    @Test
    fun loadsFromExtraDirWhenNotDownloaded() {
        FileSystem.downloadRootPath = tmp.newFolder("download").path
        FileSystem.extraRootPath = tmp.root.path
        // The download root stays empty and nothing is served, so the atlas can only come from the
        // trees folder under extraRootPath.
        File(tmp.newFolder("trees"), "tree_1.png").writeBytes(png)
        File(tmp.root, "trees/tree_1.bin").writeText("finger 0 0 32 32")
        val task = treeTask()
        task.start()
        drain()
        assertNotNull(task.renderSession!!.atlas.findRegion("finger"))
    }

    @Test
    fun retryThrowsWhileRunningAndLoadsAfterFailure() {
        FileSystem.downloadRootPath = tmp.root.path
        val task = treeTask()
        task.start()
        // retry throws while the first attempt is running; once it has failed and the archive is
        // served, retry(true) succeeds.
        assertThrows(IllegalStateException::class.java) { task.retry(true) }
        drain()
        assertNotNull(task.error)
        files["/tree_1.zip"] = zip("t.png", "t.bin")
        task.retry(true)
        drain()
        assertTrue(task.isSuccess)
        assertNotNull(task.renderSession)
    }
}
