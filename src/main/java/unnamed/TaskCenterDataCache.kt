/*
 * Persists the latest task center data as JSON and keeps the in-memory copy in step.
 */
package unnamed

import com.google.gson.Gson
import com.jallenia.base.data.bean.TaskCenterData
import com.jallenia.base.util.MMKVUtil

/**
 * 最近一次的任务中心数据（MMKV 里的 JSON）
 */
object TaskCenterDataCache {
    const val KEY = "task_center_data"

    /**
     * Writes the JSON first, then replaces the object held in TaskCenterHelper.
     */
    fun save(data: TaskCenterData) {
        MMKVUtil.save(KEY, Gson().toJson(data))
        // 首页、日历完成任务后就地更新的就是这一份
        TaskCenterHelper.taskCenter = data
    }
}
