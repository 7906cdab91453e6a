/*
 * Holds the state of a feedback form and publishes it through LiveData: suggestion categories from
 * SuggestionStore, the chosen index, the description, the contact and an uploaded picture URL.
 * loadSuggestions selects the first category, and refreshSelection flags it and pushes its quick
 * descriptions. submitInfo validates the form, sends the category as a JSON array with the other
 * fields through feedBack, and reports the outcome on submitSuccess.
 */
package com.jallenia.weather.ui.tool.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jallenia.base.base.BaseRepository
import com.jallenia.base.base.BaseViewModel
import com.jallenia.base.data.bean.OSSBean
import com.jallenia.base.data.bean.SuggestionBean
import com.jallenia.base.data.net.Result
import com.jallenia.base.data.net.execute
import com.jallenia.base.data.net.getApi
import com.jallenia.base.util.ToastUtil
import com.google.gson.Gson
import unnamed.SuggestionStore

class FeedBackViewModel : BaseViewModel<BaseRepository<*>>() {

    val submitSuccess = MutableLiveData<Boolean>()
    val suggestions = MutableLiveData<List<SuggestionBean>>()
    val quickDescs = MutableLiveData<List<String>>()
    val picUrl = MutableLiveData<String>()
    val ossConfig = MutableLiveData<OSSBean>()

    /**
     * -1 means no category is chosen, and submitInfo rejects the form until it changes.
     */
    var selectedIndex: Int = -1
    var content: String = ""
    var contact: String = ""

    fun loadSuggestions() {
        val list = SuggestionStore.suggestions()
        suggestions.value = list
        if (!list.isNullOrEmpty()) {
            selectedIndex = 0
            // This must run after suggestions.value is set, otherwise refreshSelection finds no
            // list and does nothing.
            refreshSelection()
        }
    }

    fun getOssConfig() {
        launch({ execute { getApi().getOSSParam(hashMapOf()) } }, { result ->
            if (result is Result.Success) {
                // Only a successful result updates ossConfig, so a failure keeps the previous
                // value.
                ossConfig.value = result.data!!
            }
        })
    }

    fun submitInfo() {
        // The checks run in order: category, description, contact and then picture. The first one
        // that fails shows its toast and stops the submission.
        if (selectedIndex < 0) {
            ToastUtil.showShort("请选择问题分类")
            return
        }
        if (content.isEmpty()) {
            ToastUtil.showShort("请输入问题描述")
            return
        }
        if (contact.isEmpty()) {
            ToastUtil.showShort("请输入联系方式")
            return
        }

        // This requires a loaded list and a selectedIndex that falls within it.
        val type = suggestions.value!![selectedIndex].type
        val categories = arrayListOf<String>().apply {
            add(type)
        }

        // A single type such as t is sent as the one-element JSON array ["t"].
        val json: String = Gson().toJson(categories)
        val url = picUrl.value ?: ""
        if (url.isEmpty()) {
            ToastUtil.showShort("请上传图片")
            return
        }
        launch({
            // content and contact are read when the request runs
            val map = hashMapOf(
                "categoryList" to json,
                "content" to content,
                "pic" to url,
                "contact" to contact
            )
            execute { getApi().feedBack(map) }
        }, { result ->
            if (result is Result.Success) {
                submitSuccess.value = true
            } else submitSuccess.value = false
        })
    }

    fun showQuickDescs(bean: SuggestionBean) {
        val descs = bean.quickDesc
        // A null or empty list leaves the previous quickDescs value unchanged.
        if (!descs.isNullOrEmpty()) {
            quickDescs.value = descs
        }
    }

    // Marks only the suggestion at selectedIndex as selected and republishes the list
    fun refreshSelection() {
        suggestions.value?.let { list ->
            if (selectedIndex >= 0) {
                list.forEachIndexed { index, bean ->
                    if (index == selectedIndex) {
                        bean.isSelect = true
                        showQuickDescs(list[index])
                    } else {
                        bean.isSelect = false
                    }
                }
                // Setting the same list again notifies observers so they redraw the changed
                // isSelect flags.
                suggestions.value = list
            }
        }
    }
}
