/*
 * Holds the calendar screen's state: the selected day and today, a three-month grid of day cells
 * (previous, current, next), holiday marks, lunar details for one day, a today-in-history list and
 * daily-task point rewards. loadCurrentLunar sets both the selected day and today, then
 * loadDateListByMonth builds each month through fetchDateList's cache, adds holiday work status to
 * the current month and publishes the grid through updateMonthGrid. Date taps and offset
 * selections change currentLunar and rebuild the grid. holidayMap and fetchedMonths persist across
 * calls, so a month's holidays are requested again only until one request succeeds. Network calls
 * run through launch/execute and act only on Result.Success.
 */
package com.jallenia.weather.ui.calendar.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.jallenia.base.base.BaseViewModel
import com.jallenia.base.config.PointInfoHelper
import com.jallenia.base.data.bean.HolidayData
import com.jallenia.base.data.bean.ReceiveGoldData
import com.jallenia.base.data.bean.TaskCenterData
import com.jallenia.base.data.bean.TodayInHistoryBean
import com.jallenia.base.data.model.LunarDate
import com.jallenia.base.data.net.Result
import com.jallenia.base.data.net.api
import com.jallenia.base.data.net.execute
import com.jallenia.weather.ui.calendar.repository.CalendarRepository
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import unnamed.CurrentDateHelper
import unnamed.LifeIndexUtil
import com.nlf.calendar.Lunar
import org.greenrobot.eventbus.EventBus
import unnamed.PointRefreshEvent
import unnamed.TaskCenterHelper
import java.util.Date

class CalendarViewModel : BaseViewModel<CalendarRepository>() {
    /**
     * Written only through setExpanded, which posts a value only when it differs from the current
     * one; null counts as false.
     */
    val expanded = MutableLiveData<Boolean>()
    val currentLunar = MutableLiveData<LunarDate>()
    val todayLunar = MutableLiveData<LunarDate>()
    val dateList = MutableLiveData<List<LunarDate>>()
    val monthGrid = MutableLiveData<ArrayList<List<LunarDate>>>()
    /**
     * Keys are the server's day.date strings, matched against keys built as year, unpadded month
     * and unpadded day; e.g. year "2024", month "05", day "01" gives "2024-5-1".
     */
    val holidayMap = HashMap<String, HolidayData>()
    /**
     * Keys join the year and month with no separator, e.g. "20245", and are set only after a
     * successful holiday response.
     */
    val fetchedMonths = HashMap<String, Boolean>()
    val todayInHistory = MutableLiveData<List<TodayInHistoryBean>>()
    val lunarInfo = MutableLiveData<Lunar>()
    /**
     * Set by markDayTaskDone and cleared at the start of completeDayTask.
     */
    private var dayTaskDone = false
    private var pointDoubled = false

    /** 打开日期选择器前选中的日期（选择器滚动时不改选中日期，取消时还原为它） */
    val lastSelectDate: LiveData<LunarDate> get() = currentLunar
    var pointDailyTask = TaskCenterData.PointDailyTask()

    fun markDayTaskDone() {
        dayTaskDone = true
    }

    /**
     * Moves by `days` from the day held in lunarInfo and reloads that month's grid; does nothing
     * until loadLunarByDate or loadLunarById has set lunarInfo.
     */
    fun selectLunarByIndex(days: Int) {
        val lunar = lunarInfo.value
        if (lunar != null) {
            val selectedLunarDay = lunar.next(days)
            val targetCurrentLunar = LifeIndexUtil.toLunarDate(selectedLunarDay)
            currentLunar.value = targetCurrentLunar
            loadDateListByMonth(targetCurrentLunar.year ?: "", targetCurrentLunar.month ?: "")
        }
    }

    /**
     * Only the first repository result is used; an empty result leaves both the selection and the
     * grid unchanged.
     */
    fun setCurrentLunarByDay(year: String, month: String, day: String) {
        viewModelScope.launch {
            val localDates = mRepository.fetchLunarDates(year, month, day)
            if (localDates.isNotEmpty()) {
                currentLunar.value = localDates[0]
                loadDateListByMonth(year, month)
            }
        }
    }

    fun setPointDoubled(value: Boolean) {
        pointDoubled = value
    }

    fun setExpanded(value: Boolean) {
        if ((expanded.value ?: false) != value) {
            expanded.value = value
        }
    }

    /**
     * A cell of the displayed month only re-marks the existing grid; a cell from a neighbouring
     * month looks up that date again and loads its month.
     */
    fun onDateClick(clickItem: LunarDate) {
        if (clickItem.isCurrentMonth) {
            currentLunar.value = clickItem
            monthGrid.value?.let {
                updateMonthGrid(it)
            }
        } else {
            setCurrentLunarByDay(clickItem.year ?: "", clickItem.month ?: "", clickItem.day ?: "")
        }
    }

    /**
     * On failure, the previous todayInHistory value is kept.
     */
    fun loadTodayInHistory(month: String, day: String) {
        launch({
            val map = HashMap<String, String>()
            map["month"] = month
            map["day"] = day
            execute { api.todayInHistory(map) }
        }, {
            if (it is Result.Success) {
                todayInHistory.value = it.data
            }
        })
    }

    /**
     * Re-marks every cell of all three month lists against the current selection and today,
     * changing the cell objects in place. Cells from every list whose month string equals the
     * selected month are marked as current month; e.g. selecting "05" marks all "05" cells.
     */
    private fun updateMonthGrid(grid: ArrayList<List<LunarDate>>) {
        val localMonthGrid = ArrayList<List<LunarDate>>()
        for (rawList in grid) {
            val selected = currentLunar.value
            val today = todayLunar.value
            val items = ArrayList<LunarDate>()

            for (item in rawList) {
                item.isWeekend = LifeIndexUtil.isWeekend(item.week)
                item.isSelect = selected?.id == item.id
                item.isCurrentDay = today?.id == item.id
                item.isCurrentMonth = selected?.month == item.month
                items.add(item)
            }
            localMonthGrid.add(items)
        }
        monthGrid.value = localMonthGrid
        // Ends the loading state that loadCurrentLunar starts.
        loading.value = false
    }

    // 完成日常任务
    fun completeDayTask(dayTask: TaskCenterData.PointDailyTask, onSuccess: (ReceiveGoldData) -> Unit = {}) {
        // Cleared before the request, so isDayTaskDone returns false even if the request fails.
        dayTaskDone = false

        launch({
            val map = HashMap<String, String>()
            map["dailyType"] = dayTask.type.toString()
            execute { api.receiveDailyTaskPoint(map) }
        }, {
            if (it is Result.Success) {
                onSuccess(it.data)
                // The caller's callback runs first, then the refresh event is posted, then the
                // shared point info is updated.
                EventBus.getDefault().post(PointRefreshEvent())

                PointInfoHelper.pointInfo.money = it.data.money
                PointInfoHelper.pointInfo.point = it.data.point
                // todayPoint accumulates the amount received; money and point are replaced
                // outright.
                PointInfoHelper.pointInfo.todayPoint += it.data.receivePoint

                val taskCenterData = TaskCenterHelper.current()
                val pointDailyTaskList = taskCenterData?.pointDailyTaskList
                if (pointDailyTaskList != null) {
                    for (i in pointDailyTaskList.indices) {
                        // Every task of type 6 is incremented, whatever dayTask.type was sent.
                        if (pointDailyTaskList[i].type == 6) {
                            pointDailyTaskList[i].completeNumber = pointDailyTaskList[i].completeNumber + 1
                        }
                    }

                    TaskCenterHelper.current()?.pointDailyTaskList = pointDailyTaskList
                }
            }
        })
    }

    /**
     * Passes the secret through unchanged and changes no state here; only a successful response
     * reaches onSuccess.
     */
    fun doublePoint(doublePointSecret: String, onSuccess: (ReceiveGoldData) -> Unit) {
        launch({
            val map = HashMap<String, String>()
            map["doublePointSecret"] = doublePointSecret
            execute { api.receiveDoublePoint(map) }
        }, {
            if (it is Result.Success) {
                onSuccess(it.data)
            }
        })
    }

    /**
     * Returns 0 when nothing is selected.
     */
    fun getCurrentLunarId(): Int = currentLunar.value?.id ?: 0

    /**
     * Today and the selected day both start as the repository's first result for the current date.
     */
    fun loadCurrentLunar() {
        loading.value = true
        viewModelScope.launch {
            val year = CurrentDateHelper.year()
            val month = CurrentDateHelper.month()
            val day = CurrentDateHelper.day()
            val localDates = mRepository.fetchLunarDates(year, month, day)
            if (localDates.isNotEmpty()) {
                currentLunar.value = localDates[0]
                todayLunar.value = localDates[0]
                loadDateListByMonth(year, month)
            }
        }
    }

    /**
     * The cache key drops leading zeros, e.g. year "2024" with month "05" gives "2024-5". async
     * followed by await runs the work in viewModelScope while the caller suspends until it
     * finishes.
     */
    private suspend fun fetchDateList(year: String, month: String): List<LunarDate> {
        return viewModelScope.async {
            val key = "${year.toInt()}-${month.toInt()}"
            var result: List<LunarDate> = mutableListOf()

            val cached = mRepository.loadMonthCache(key)
            // A cached list is returned without being saved again.
            if (cached != null) return@async cached

            val firstDate = mRepository.fetchLunarDates(year, month, "01")
            if (firstDate.isNotEmpty()) {
                val first = firstDate.first()
                val firstIndex = LifeIndexUtil.weekIndex(first.week)
                // Steps back firstIndex ids so the grid begins firstIndex cells before the 1st. If
                // that index is 4 or less, the grid holds 35 cells (five rows); otherwise 42. E.g.
                // index 5 starts five days early and takes 42 cells.
                val startId = first.id - firstIndex
                result = if (firstIndex <= 4) {
                    mRepository.fetchLunarRange(startId, 35)
                } else {
                    mRepository.fetchLunarRange(startId, 42)
                }
            }
            // When the 1st cannot be found, the empty list is cached as well.
            mRepository.saveMonthCache(key, result)
            result
        }.await()
    }

    /**
     * The previous, next and current months are fetched one after another within one coroutine.
     */
    fun loadDateListByMonth(year: String, month: String) {
        viewModelScope.launch {
            val y = year.toInt()
            val m = month.toInt()
            val localResult = ArrayList<List<LunarDate>>()
            var preResult: List<LunarDate>? = null
            var nextResult: List<LunarDate>? = null
            // January: previous month is December of the previous year
            if (m - 1 == 0) {
                preResult = fetchDateList((y - 1).toString(), "12")
            } else {
                // Pads to two digits, e.g. m = 3 gives "02".
                preResult = fetchDateList(year, String.format("%02d", m - 1))
            }
            // December: next month is January of the next year
            if (m + 1 != 13) {
                nextResult = fetchDateList(year, String.format("%02d", m + 1))
            } else {
                nextResult = fetchDateList((y + 1).toString(), "01")
            }
            val currentResult = fetchDateList(year, month)
            // Only the current month's cells get holiday status.
            val holidays = applyHolidayStatus(collectHolidays(currentResult), currentResult)

            localResult.add(preResult)
            localResult.add(holidays)
            localResult.add(nextResult)
            // Publishes only if the selection's month still equals m, so a load for a month the
            // user has already left is dropped. The year is not compared.
            if (localResult.isNotEmpty() && currentLunar.value?.month?.toInt() == m) {
                updateMonthGrid(localResult)
            }
        }
    }

    fun isDayTaskDone(): Boolean = dayTaskDone

    fun isPointDoubled(): Boolean = pointDoubled

    /**
     * Collects the distinct HolidayData entries that cover any cell date: first from holidayMap,
     * then again after fetching the month when it has not been fetched yet.
     */
    private suspend fun collectHolidays(rawList: List<LunarDate>): ArrayList<HolidayData?> {
        val matched = ArrayList<HolidayData?>()
        if (holidayMap.size > 0) {
            for (item in rawList) {
                // Built the same way as holidayMap keys, so "05"/"01" match "5"/"1".
                val key = "${item.year}-${item.month?.toInt()}-${item.day?.toInt()}"

                if (holidayMap.containsKey(key) && !matched.contains(holidayMap[key])) {
                    matched.add(holidayMap[key])
                }
            }
        }
        // Cell 15 is taken as a day of the displayed month. The grid starts at most six cells
        // before the 1st, so cell 15 is day 10..16. This requires rawList to have at least 16
        // items. Each month is asked once, whatever holidays are already known.
        if (!fetchedMonths.containsKey("${rawList[15].year?.toInt()}${rawList[15].month?.toInt()}")) {
            // The request runs directly in the calling coroutine and its Result is handled
            // immediately.
            run {
                val map = HashMap<String, String>()
                map["year"] = "${rawList[15].year?.toInt()}"
                map["month"] = "${rawList[15].month?.toInt()}"
                execute { api.getHoliday(map) }
            }.let {
                if (it is Result.Success) {
                    fetchedMonths["${rawList[15].year?.toInt()}${rawList[15].month?.toInt()}"] = true

                    val holidayData = it.data
                    // A date already in holidayMap keeps its first entry; later entries are not
                    // stored for it.
                    if (holidayData.size > 0) {
                        holidayData.forEach { item ->
                            item.list?.forEach { day -> if (!holidayMap.containsKey(day.date)) holidayMap.put(day.date, item) }

                        }
                        // The request is awaited, so the matches feed the list returned by this
                        // call and the marks show the first time the month is shown; they stay
                        // in holidayMap for later calls.
                        rawList.forEach { rawItem ->
                            val key = "${rawItem.year}-" +
                                    "${rawItem?.month?.toInt()}-" + "${
                                        rawItem?.day?.toInt()
                                    }"

                            if (holidayMap.containsKey(key) && !matched.contains(holidayMap[key])) {
                                matched.add(holidayMap[key])
                            }
                        }
                    }

                }
            }
        }
        return matched
    }

    /**
     * Sets workStatus on each cell whose built date equals a holiday day's date, then returns the
     * same list object. When two holidays share a date, the later one in holidayData wins.
     */
    private suspend fun applyHolidayStatus(holidayData: ArrayList<HolidayData?>, rawList: List<LunarDate>): List<LunarDate> {
        if (holidayData.size == 0) return rawList

        for (holiday in holidayData) {
            // Null holidays and holidays with an empty day list are skipped.
            if (holiday?.list?.size == 0 || holiday == null) continue

            val holidayList = holiday.list ?: continue

            for (item in rawList) {
                for (j in holidayList.indices) {
                    val calendarDate = "${item.year}-" +
                            "${item?.month?.toInt()}-" + "${item?.day?.toInt()}"
                    if (calendarDate == holidayList[j].date) {
                        item.workStatus = holidayList[j].status
                    }
                }
            }
        }
        return rawList
    }

    /**
     * Fills lunarInfo, which selectLunarByIndex needs before it can act.
     */
    fun loadLunarByDate(date: Date) {
        viewModelScope.launch {
            lunarInfo.value = Lunar.fromDate(date)
        }
    }

    /**
     * The id is converted to a Date through LifeIndexUtil, the same id space the grid cells use.
     */
    fun loadLunarById(id: Int) {
        viewModelScope.launch {
            val date = LifeIndexUtil.toDate(id)
            lunarInfo.value = Lunar.fromDate(date)
        }
    }

    /**
     * Maps 28 listed characters, in seven groups of four, to one character each; any other input
     * returns an empty string.
     */
    fun starToElement(stars: String): String {
        return when (stars) {
            "角", "斗", "奎", "井" -> "木"
            "亢", "牛", "娄", "鬼" -> "金"
            "氐", "女", "胃", "柳" -> "土"
            "房", "虚", "昴", "星" -> "日"
            "心", "危", "毕", "张" -> "月"
            "尾", "室", "觜", "翼" -> "火"
            "箕", "壁", "参", "轸" -> "水"
            else -> ""
        }
    }
}
