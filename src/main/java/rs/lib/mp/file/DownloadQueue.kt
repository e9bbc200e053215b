package rs.lib.mp.file

import rs.lib.mp.task.Task

/**
 * Downloads that are running; a later one waits for a pending one before it starts.
 */
object DownloadQueue {
    private val tasks = ArrayList<Task>()

    fun register(task: Task) {
        tasks.add(task)
    }

    fun findPendingTask(): Task? {
        // Finished tasks are dropped on each lookup; the first one left is the oldest.
        tasks.removeAll { it.isFinished }
        return tasks.firstOrNull()
    }
}
