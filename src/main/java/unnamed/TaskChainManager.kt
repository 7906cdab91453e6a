package unnamed

import com.jallenia.startover_lib.base.StartoverBaseActivity
import com.jallenia.startover_lib.taskchain.TaskType
import java.lang.ref.WeakReference

/**
 * 任务链: runs the tasks it is given one at a time, in order, on the startover screen that
 * resumed last; each task's callback runs when the task is over.
 */
class TaskChainManager private constructor() {
    private val queue = ArrayDeque<Pair<TaskType, () -> Unit>>()
    private var running = false
    private var host: WeakReference<StartoverBaseActivity>? = null

    fun attach(activity: StartoverBaseActivity) {
        host = WeakReference(activity)
    }

    fun start(type: TaskType, onDone: () -> Unit) {
        queue.addLast(type to onDone)
        if (!running) next()
    }

    private fun next() {
        val (type, onDone) = queue.removeFirstOrNull() ?: run { running = false; return }
        running = true
        val finish = { onDone(); next() }
        val activity = host?.get()?.takeUnless { it.isFinishing }
        when (type) {
            // With no screen to show it on, the task is over at once.
            TaskType.INTERSTITIAL_1 ->
                activity?.adStartInterstitial(onShow = {}, onClose = finish, onLoaded = {}) ?: finish()
        }
    }

    companion object {
        private val INSTANCE = TaskChainManager()

        fun getInstance(): TaskChainManager = INSTANCE
    }
}
