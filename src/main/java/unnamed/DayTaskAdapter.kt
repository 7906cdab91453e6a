/*
 * Binds daily tasks into rows showing progress, points and a button whose text and enabled state
 * follow completion. Every button forwards clicks to one listener set through
 * setOnTaskClickListener.
 */
package unnamed

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallenia.base.data.bean.TaskCenterData
import com.jallenia.lucky.R

/**
 * 日常任务列表：标题带今日进度（completeNumber/total），按钮在做满后显示已完成
 */
class DayTaskAdapter(layoutId: Int, list: ArrayList<TaskCenterData.PointDailyTask>) :
    BaseQuickAdapter<TaskCenterData.PointDailyTask, BaseViewHolder>(layoutId, list) {

    interface OnTaskClickListener {
        fun onClick(item: TaskCenterData.PointDailyTask)
    }

    private var listener: OnTaskClickListener? = null

    fun setOnTaskClickListener(listener: OnTaskClickListener) {
        this.listener = listener
    }

    override fun convert(holder: BaseViewHolder, item: TaskCenterData.PointDailyTask) {
        // A task is done when the count reaches the total, for example 3 of 3, or more.
        val done = item.completeNumber >= item.total
        holder.setText(R.id.tv_task_title, "${item.title}(${item.completeNumber}/${item.total})")
            .setText(R.id.tv_task_content, item.des)
            .setText(R.id.tv_task_point, "+${item.point}")
            .setText(R.id.tv_task_button, if (done) "已完成" else "去完成")
        // A done task keeps an enabled button only when its type is 2. A disabled button does not
        // deliver the click to the listener.
        holder.getView<android.view.View>(R.id.tv_task_button).isEnabled = !done || item.type == 2
        holder.getView<android.view.View>(R.id.tv_task_button).setOnClickListener { listener?.onClick(item) }
    }
}
