/*
 * Shows newbie tasks with title, description, "+point" and a button. The button reads 领取 only when
 * complete == 1 and 去绑定 for any other value. Both kinds of tap reach the same single listener with
 * the item, so the listener tells them apart by complete.
 */
package unnamed

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallenia.base.data.bean.TaskCenterData
import com.jallenia.lucky.R

/**
 * 新手任务列表：已完成待领取的显示领取，其余显示去绑定
 */
class NewTaskAdapter(layoutId: Int, list: ArrayList<TaskCenterData.NewbieTask>) :
    BaseQuickAdapter<TaskCenterData.NewbieTask, BaseViewHolder>(layoutId, list) {

    interface OnTaskClickListener {
        fun onClick(item: TaskCenterData.NewbieTask)
    }

    private var listener: OnTaskClickListener? = null

    fun setOnTaskClickListener(listener: OnTaskClickListener) {
        this.listener = listener
    }

    override fun convert(holder: BaseViewHolder, item: TaskCenterData.NewbieTask) {
        holder.setText(R.id.tv_task_title, item.title)
            .setText(R.id.tv_task_content, item.des)
            .setText(R.id.tv_task_point, "+${item.point}")
            .setText(R.id.tv_task_button, if (item.complete == 1) "领取" else "去绑定")
        holder.getView<android.view.View>(R.id.tv_task_button).setOnClickListener { listener?.onClick(item) }
    }
}
