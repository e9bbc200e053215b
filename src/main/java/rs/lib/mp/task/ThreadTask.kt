/*
 * The target is built and started inside thread.post, so it lives on that thread. canFinish stays
 * false until the target has finished, which keeps Task.next from finishing this task too early.
 */
package rs.lib.mp.task

import core.ThreadController

/**
 * Builds and runs its target task on the given thread, and finishes as the target finishes.
 */
class ThreadTask(private val thread: ThreadController, private val builder: TaskBuilder) : Task() {
    var targetTask: Task? = null
        private set

    override fun doStart() {
        thread.post {
            // A task cancelled before the post runs builds nothing.
            if (isFinished) return@post
            val target = builder.build()
            targetTask = target
            target.onFinishSignal.add { finishWith(target) }
            target.start()
        }
    }

    private fun finishWith(target: Task) {
        when {
            target.isCancelled -> cancel()
            target.error != null -> errorFinish(target.error)
            else -> finish()
        }
    }

    override fun canFinish(): Boolean = targetTask?.isFinished ?: false

    override fun doFinish(event: TaskEvent) {
        val target = targetTask ?: return
        // A cancel on this task is forwarded to the target, on the target's own thread.
        if (isCancelled && !target.isFinished) thread.post { target.cancel() }
    }
}
