/*
 * Holds the keyword and date range for a YiJi search and loads the matching detail from the
 * network API into yiJiDetail. setSearch should run first to fix the keyword and the default
 * range. setJustLookWeekend and getYiJiDetail then read that shared state, format both dates as
 * yyyy-MM-dd, and send them with a "1"/"0" weekend flag. A failure shows a toast and runs the
 * caller's resetDate callback.
 */
package com.jallenia.weather.ui.calendar.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jallenia.base.base.BaseViewModel
import com.jallenia.base.data.bean.YiJiDetailBean
import com.jallenia.base.data.net.Result
import com.jallenia.base.data.net.execute
import com.jallenia.base.data.net.getApi
import com.jallenia.base.util.ToastUtil
import com.jallenia.weather.ui.calendar.repository.CalendarRepository
import java.text.SimpleDateFormat
import java.util.Calendar

class ShouldAvoidViewModel : BaseViewModel<CalendarRepository>() {

    /**
     * 关键字类型
     */
    var searchType: String = ""
        private set

    /**
     * 搜索的关键字
     */
    var searchValue: String = ""
        private set

    /**
     * 开始日期
     */
    val startDate = MutableLiveData<Calendar>()

    /**
     * 结束日期
     */
    val endDate = MutableLiveData<Calendar>()

    val yiJiDetail = MutableLiveData<YiJiDetailBean>()

    /**
     * 是否只显示周末
     */
    @JvmField
    var justLookWeekend = false

    /**
     * 设置查询的关键字和日期
     */
    fun setSearch(searchType: String, searchValue: String) {
        this.searchType = searchType
        this.searchValue = searchValue
        // The range runs from today to three months ahead, and Calendar.add clamps the day: a
        // search set on Jan 31 ends on Apr 30.
        startDate.value = Calendar.getInstance()
        val endCalendar = Calendar.getInstance()
        endCalendar.add(Calendar.MONTH, 3)
        endDate.value = endCalendar
    }

    fun setJustLookWeekend(justLookWeekend: Boolean){
        this.justLookWeekend = justLookWeekend
        // Changing the flag reloads at once, using the keyword and dates already stored.
        getYiJiDetail()
    }
    /**
     * 加载宜忌大全详情
     */
    fun getYiJiDetail(resetDate: () -> Unit = {}) {
        // If setSearch has not run, both dates fall back to now, so the request covers a single
        // day.
        val startCalendar = startDate.value ?: Calendar.getInstance()
        val endCalendar = endDate.value ?: Calendar.getInstance()
        val format = SimpleDateFormat("yyyy-MM-dd")
        val start = format.format(startCalendar.time)
        val end = format.format(endCalendar.time)
        // The API takes the flag as the string "1" or "0", not as a Boolean.
        val justLookWeekend = if (this.justLookWeekend) "1" else "0"
        launch({
            val params = hashMapOf(
                "searchType" to searchType,
                "searchValue" to searchValue,
                "startDate" to start,
                "endDate" to end,
                "justLookWeekend" to justLookWeekend
            )
            execute { getApi().searchYiJi(params) }
        }, {
            if (it is Result.Success) {
                // Only a success replaces yiJiDetail, so after a failure observers keep the last
                // loaded detail.
                yiJiDetail.value = it.data
            }
            if (it is Result.Failure) {
                ToastUtil.showLong(it.errorMsg)
                // resetDate defaults to an empty lambda, so a caller that passes nothing only gets
                // the toast.
                resetDate()
            }
        }, {
            // resetDate is also called from the third handler passed to launch, not only from the
            // Failure branch.
            resetDate()
        })
    }
}
