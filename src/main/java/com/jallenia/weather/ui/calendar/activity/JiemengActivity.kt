/*
 * Browses dream keywords in several panes: groups in a horizontal strip, and the selected group's
 * classes, each with a 4-column keyword grid. It also has a search list and a paged keyword grid
 * at the bottom. Clicks only call the view model; the LiveData observers in initDataObserver
 * redraw the lists, and a search switches between the browse and search panes. Every keyword tap
 * opens JiemengDetailActivity with that keyword's id.
 */
package com.jallenia.weather.ui.calendar.activity

import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jallenia.base.data.model.JiemengClass
import com.jallenia.base.data.model.JiemengGroup
import com.jallenia.base.data.model.JiemengKeyword
import com.jallenia.lucky.R
import com.jallenia.weather.AdBaseActivity
import com.jallenia.weather.ui.calendar.viewmodel.JiemengViewModel
import unnamed.ActivityJiemengBinding
import unnamed.ClickTracker
import unnamed.JiemengKeywordAdapter

/**
 * 周公解梦：大类页签、各小类的关键词、按名称搜索、底部换一批；点关键词看解释
 */
class JiemengActivity : AdBaseActivity<JiemengViewModel, ActivityJiemengBinding>() {
    /**
     * Id of the highlighted group, set by the selectedGroup observer. It stays 0 until that
     * observer first fires.
     */
    private var selectedGroupId = 0

    private val groupAdapter = object : BaseQuickAdapter<JiemengGroup, BaseViewHolder>(R.layout.item_jiemeng_group) {
        override fun convert(holder: BaseViewHolder, item: JiemengGroup) {
            holder.setText(R.id.tv_group_name, item.name)
            // The colour is read from selectedGroupId when each row is bound, which is why the
            // selectedGroup observer refreshes the whole list.
            holder.setTextColor(R.id.tv_group_name, if (item.id == selectedGroupId) Color.parseColor("#E53935") else Color.parseColor("#333333"))
            // A tap only asks the view model to select the group; the highlight changes when
            // selectedGroup emits.
            holder.itemView.setOnClickListener { ClickTracker.track(it); mViewModel.selectGroup(item.id) }
        }
    }

    /**
     * Each row pairs one class with its keywords.
     */
    private val classAdapter = object : BaseQuickAdapter<Pair<JiemengClass, List<JiemengKeyword>>, BaseViewHolder>(R.layout.item_jiemeng_all_group) {
        override fun convert(holder: BaseViewHolder, item: Pair<JiemengClass, List<JiemengKeyword>>) {
            holder.setText(R.id.tv_class_name, item.first.name)
            val grid = holder.getView<RecyclerView>(R.id.rv_class_keyword)
            // A new layout manager and adapter are set on every bind, so a recycled row shows the
            // keywords of its new class. The keyword list is copied with toMutableList.
            grid.layoutManager = GridLayoutManager(context, 4)
            grid.adapter = object : BaseQuickAdapter<JiemengKeyword, BaseViewHolder>(R.layout.item_jiemeng_group_keyword, item.second.toMutableList()) {
                override fun convert(holder: BaseViewHolder, item: JiemengKeyword) {
                    holder.setText(R.id.tv_group_keyword, item.name)
                    holder.itemView.setOnClickListener { ClickTracker.track(it); openKeyword(item) }
                }
            }
        }
    }

    private val searchAdapter = object : BaseQuickAdapter<JiemengKeyword, BaseViewHolder>(R.layout.item_jiemeng_search_keyword) {
        override fun convert(holder: BaseViewHolder, item: JiemengKeyword) {
            holder.setText(R.id.tv_search_name, item.name)
            holder.setText(R.id.tv_search_content, item.content)
            holder.itemView.setOnClickListener { ClickTracker.track(it); openKeyword(item) }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_jiemeng

    override fun initView() {
        mDataBinding.tvTitle.text = "周公解梦"
        mDataBinding.ivBack.setOnClickListener { finish() }
        mDataBinding.rvGroup.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        mDataBinding.rvGroup.adapter = groupAdapter
        mDataBinding.rvClass.layoutManager = LinearLayoutManager(this)
        mDataBinding.rvClass.adapter = classAdapter
        mDataBinding.rvSearch.layoutManager = LinearLayoutManager(this)
        mDataBinding.rvSearch.adapter = searchAdapter
        mDataBinding.includeBottom.rvJiemengKeyword.layoutManager = GridLayoutManager(this, 4)
        (mDataBinding.includeBottom.tvJiemengMore as? android.widget.TextView)?.text = "换一批 >"
        // Asks for the next PAGE_SIZE keywords; the new page arrives through keywordPage.
        mDataBinding.includeBottom.tvJiemengMore.setOnClickListener { ClickTracker.track(it); mViewModel.nextPage(PAGE_SIZE) }
        mDataBinding.includeSearch.tvSearch.setOnClickListener {
            ClickTracker.track(it)
            search(mDataBinding.includeSearch.etSearch.text.toString())
        }
    }

    /**
     * Text that is empty or only spaces returns to browsing without a query. Any other text is
     * searched, and the searchResult observer switches the panes.
     */
    private fun search(text: String) {
        if (text.isBlank()) {
            // 清空搜索回到分类浏览
            mDataBinding.llSearch.visibility = View.GONE
            mDataBinding.llBrowse.visibility = View.VISIBLE
        } else {
            mViewModel.search(text)
        }
    }

    private fun openKeyword(item: JiemengKeyword) {
        // The id goes in the extra "jiemengId", which JiemengDetailActivity reads with a default
        // of 0.
        startActivity(Intent(this, JiemengDetailActivity::class.java).putExtra("jiemengId", item.id))
    }

    override fun initDataObserver() {
        mViewModel.groups.observe(this) { groupAdapter.setList(it) }
        mViewModel.selectedGroup.observe(this) {
            selectedGroupId = it.id
            groupAdapter.notifyDataSetChanged()
        }
        mViewModel.classes.observe(this) {
            // The group name is read from selectedGroup at the moment classes emits, and is blank
            // if none is set. For example, 5 classes give "… · 共5类".
            mDataBinding.includeClassTitle.tvClassTitle.text = "${mViewModel.selectedGroup.value?.name ?: ""} · 共${it.size}类"
            classAdapter.setList(it)
        }
        mViewModel.searchResult.observe(this) {
            mDataBinding.llBrowse.visibility = View.GONE
            mDataBinding.llSearch.visibility = View.VISIBLE
            // An empty result still shows the search pane, with the not-found text in place of a
            // count.
            mDataBinding.tvSearchResult.text = if (it.isEmpty()) "没有找到相关的梦" else "找到${it.size}个相关的梦"
            searchAdapter.setList(it)
        }
        mViewModel.keywordPage.observe(this) { page ->
            mDataBinding.includeBottom.rvJiemengKeyword.adapter = JiemengKeywordAdapter(page).apply {
                setOnKeywordClickListener(object : JiemengKeywordAdapter.OnKeywordClickListener {
                    override fun onKeywordClick(item: JiemengKeyword) = openKeyword(item)
                })
            }
        }
    }

    override fun loadData() {
        // Requests the groups and the first keyword page together; both results come back through
        // the observers.
        mViewModel.loadGroups()
        mViewModel.nextPage(PAGE_SIZE)
    }

    companion object {
        /**
         * Eight keywords fill two rows of the 4-column bottom grid.
         */
        private const val PAGE_SIZE = 8
    }
}
