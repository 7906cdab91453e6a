/*
 * Holds the dream-dictionary screen state as LiveData. Each loader launches one coroutine in
 * viewModelScope that calls JiemengHelper and assigns the result. loadGroups chains into
 * selectGroup for the first group, which sets selectedGroup and then classes. nextPage keeps a
 * running offset across calls in pageOffset. The other loaders are independent and simply
 * overwrite their LiveData.
 */
package com.jallenia.weather.ui.calendar.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jallenia.base.base.BaseRepository
import com.jallenia.base.base.BaseViewModel
import com.jallenia.base.data.model.JiemengClass
import com.jallenia.base.data.model.JiemengGroup
import com.jallenia.base.data.model.JiemengKeyword
import com.jallenia.weather.ui.calendar.db.helper.JiemengHelper
import kotlinx.coroutines.launch

/**
 * 周公解梦：大类、小类与关键词、按名称搜索、换一批、单个关键词与相关梦境（数据来自 JiemengHelper）
 */
class JiemengViewModel : BaseViewModel<BaseRepository<*>>() {
    val groups = MutableLiveData<List<JiemengGroup>>()
    val selectedGroup = MutableLiveData<JiemengGroup>()
    /** 选中大类下的小类及各自的关键词 */
    val classes = MutableLiveData<List<Pair<JiemengClass, List<JiemengKeyword>>>>()
    val searchResult = MutableLiveData<List<JiemengKeyword>>()
    val keywordPage = MutableLiveData<List<JiemengKeyword>>()
    val keyword = MutableLiveData<JiemengKeyword?>()
    val related = MutableLiveData<List<JiemengKeyword>>()
    /**
     * Number of keywords handed out so far; reset to 0 when a page comes back empty.
     */
    private var pageOffset = 0

    /**
     * An empty group list leaves selectedGroup and classes as they were, because no group is
     * selected.
     */
    fun loadGroups() {
        viewModelScope.launch {
            val all = JiemengHelper.getAllGroups()
            groups.value = all
            all.firstOrNull()?.let { selectGroup(it.id) }
        }
    }

    fun selectGroup(groupId: Int) {
        viewModelScope.launch {
            // An unknown id returns from the coroutine before classes is touched, so the previous
            // classes stay on screen.
            selectedGroup.value = JiemengHelper.getGroup(groupId) ?: return@launch
            // Runs one keyword query per class in turn and assigns the complete list once, so
            // observers get a single update.
            classes.value = JiemengHelper.getClasses(groupId).map { it to JiemengHelper.getKeywordList(it.id) }
        }
    }

    /** 按名称搜索；classId 为 null 时在全部小类中搜 */
    fun search(text: String, classId: Int? = null) {
        viewModelScope.launch {
            // Blank text clears the results without querying; otherwise the trimmed text is
            // searched.
            searchResult.value = if (text.isBlank()) emptyList() else JiemengHelper.searchKeywords(text.trim(), classId)
        }
    }

    /** 下一批关键词（每批 size 个，到末尾后从头开始） */
    fun nextPage(size: Int) {
        viewModelScope.launch {
            var page = JiemengHelper.getKeywordsPaged(pageOffset, size)
            // Wrap-around example: with 25 keywords and size 10, offsets go 0, 10, 20, 25; at 25
            // the page is empty, so the offset resets and rows 1–10 come back with offset 10. With
            // an empty table the offset stays 0 and no retry happens.
            if (page.isEmpty() && pageOffset > 0) {
                pageOffset = 0
                page = JiemengHelper.getKeywordsPaged(0, size)
            }
            pageOffset += page.size
            keywordPage.value = page
        }
    }

    /** 一个关键词与其前后两个 id 的相关梦境 */
    fun loadKeyword(id: Int) {
        viewModelScope.launch {
            keyword.value = JiemengHelper.getKeyword(id)
            // For id 10 this asks for ids 8 to 12 and drops 10, giving up to four rows; gaps in
            // the ids give fewer.
            related.value = JiemengHelper.getKeywordsInRange(id - 2, id + 2).filter { it.id != id }
        }
    }
}
