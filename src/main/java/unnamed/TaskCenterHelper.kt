/*
 * Keeps the task center data in memory.
 */
package unnamed

import com.jallenia.base.data.bean.TaskCenterData

/**
 * 最近一次取到的任务中心数据（内存中），完成任务后就地更新
 */
object TaskCenterHelper {
    var taskCenter: TaskCenterData? = null

    fun current(): TaskCenterData? = taskCenter
}
