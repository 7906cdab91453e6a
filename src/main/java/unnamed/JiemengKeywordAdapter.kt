/*
 * Shows a fixed list of dream keywords, one item_jiemeng_keyword row per keyword with its name. A
 * tap is first recorded through ClickTracker, then handed, together with that row's keyword, to
 * the single listener if one is set.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jallenia.base.data.model.JiemengKeyword
import com.jallenia.lucky.R

/**
 * 解梦关键词格子，点击交给 [OnKeywordClickListener]
 */
class JiemengKeywordAdapter(private val keywords: List<JiemengKeyword>) : RecyclerView.Adapter<JiemengKeywordAdapter.Holder>() {
    /**
     * Only one listener is kept, and a later set replaces it. Taps made before any set are only
     * tracked.
     */
    private var listener: OnKeywordClickListener? = null

    interface OnKeywordClickListener {
        fun onKeywordClick(item: JiemengKeyword)
    }

    fun setOnKeywordClickListener(l: OnKeywordClickListener) {
        listener = l
    }

    override fun getItemCount(): Int = keywords.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_jiemeng_keyword, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = keywords[position]
        holder.tvKeyword.text = item.name
        // A new listener is attached on every bind, capturing this position's item, so a recycled
        // row reports the keyword it currently shows.
        holder.itemView.setOnClickListener {
            ClickTracker.track(it)
            listener?.onKeywordClick(item)
        }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val tvKeyword: TextView = view.findViewById(R.id.tv_keyword)
    }
}
