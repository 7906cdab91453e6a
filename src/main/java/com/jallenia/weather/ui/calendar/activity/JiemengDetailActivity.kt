/*
 * Shows one dream keyword and its related dreams for the id in the extra "jiemengId". loadData
 * asks the view model, and the keyword and related observers fill the header and the list.
 */
package com.jallenia.weather.ui.calendar.activity

import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallenia.base.data.model.JiemengKeyword
import com.jallenia.lucky.R
import com.jallenia.weather.AdBaseActivity
import com.jallenia.weather.ui.calendar.viewmodel.JiemengViewModel
import unnamed.ActivityJiemengDetailBinding
import unnamed.ClickTracker

/**
 * 解梦详情：extra "jiemengId" 的关键词与解释，以及相关梦境
 */
class JiemengDetailActivity : AdBaseActivity<JiemengViewModel, ActivityJiemengDetailBinding>() {
    private val relatedAdapter = object : BaseQuickAdapter<JiemengKeyword, BaseViewHolder>(R.layout.item_jiemeng_search_keyword) {
        override fun convert(holder: BaseViewHolder, item: JiemengKeyword) {
            holder.setText(R.id.tv_search_name, item.name)
            holder.setText(R.id.tv_search_content, item.content)
            // A related dream opens a new detail page on top of this one, so the back key steps
            // through every dream the user visited.
            holder.itemView.setOnClickListener {
                ClickTracker.track(it)
                startActivity(Intent(this@JiemengDetailActivity, JiemengDetailActivity::class.java).putExtra("jiemengId", item.id))
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_jiemeng_detail

    override fun initView() {
        mDataBinding.tvTitle.text = "解梦详情"
        mDataBinding.ivBack.setOnClickListener { finish() }
        mDataBinding.rvRelated.layoutManager = LinearLayoutManager(this)
        mDataBinding.rvRelated.adapter = relatedAdapter
    }

    override fun initDataObserver() {
        mViewModel.keyword.observe(this) {
            // A null keyword shows the not-found title and empty content.
            mDataBinding.tvKeywordName.text = it?.let { k -> "梦见${k.name}" } ?: "没有找到这个梦"
            mDataBinding.tvKeywordContent.text = it?.content ?: ""
        }
        mViewModel.related.observe(this) { relatedAdapter.setList(it) }
    }

    override fun loadData() {
        // A missing extra falls back to id 0.
        mViewModel.loadKeyword(intent.getIntExtra("jiemengId", 0))
    }
}
