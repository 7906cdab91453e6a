/*
 * Loads lunar date details and lists of signs from CalendarRepository and publishes them through
 * LiveData. Each call starts its own coroutine in viewModelScope, so the work stops when the
 * ViewModel is cleared. An empty result never posts, so observers keep the previous value.
 */
package com.jallenia.weather.ui.calendar.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jallenia.base.base.BaseViewModel
import com.jallenia.base.data.model.LunarDate
import com.jallenia.base.data.model.Sign
import com.jallenia.weather.ui.calendar.repository.CalendarRepository
import kotlinx.coroutines.launch

class SmartLotModel : BaseViewModel<CalendarRepository>() {

    val lunarDate = MutableLiveData<LunarDate>()
    private val lunarDateAlt = MutableLiveData<LunarDate>()
    val signList = MutableLiveData<List<Sign>>()

    /**
     * 查询指定日期的农历日期信息
     */
    fun getLunar(year: String, month: String, day: String) {
        viewModelScope.launch {
            val list = mRepository.getLunarDateList(year, month, day)
            if (list.size > 0) {
                // When the repository returns several dates, only the first entry is published.
                lunarDate.value = list[0]
            }
        }
    }

    /**
     * 根据传入的ID查询签的列表
     */
    fun getSign(id: Int) {
        viewModelScope.launch {
            val list = mRepository.getSignList(id)
            // An empty list posts nothing, so the last shown signs stay in place.
            if (list.size > 0) signList.value = list
        }
    }


}
