/*
 * Loads a lottery's detail, the ongoing welfare lotteries, joining and double-point rewards
 * through four network calls, each run via launch and execute. Only a Result.Success reply changes
 * anything, so a failed call keeps earlier values. A successful detail load publishes the bean,
 * copies its two video counters into plain fields, then calls onSuccess. Joining publishes the
 * reward and writes the user's totals into the shared PointInfoHelper.pointInfo. Both reward
 * replies store a ticket code, and screens observe the four LiveData holders through getters.
 */
package com.jallenia.weather.ui.earn.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jallenia.base.base.BaseRepository
import com.jallenia.base.base.BaseViewModel
import com.jallenia.base.config.PointInfoHelper
import com.jallenia.base.data.bean.LotteryData
import com.jallenia.base.data.bean.LotteryDetailBean
import com.jallenia.base.data.bean.ReceiveGoldData
import com.jallenia.base.data.net.Result
import com.jallenia.base.data.net.execute
import com.jallenia.base.data.net.getApi

class LotteryDetailViewModel : BaseViewModel<BaseRepository<*>>() {
    private val welfareData = MutableLiveData<LotteryData>()
    private val lotteryDetail = MutableLiveData<LotteryDetailBean>()
    private val joinResult = MutableLiveData<ReceiveGoldData>()
    private val doublePointResult = MutableLiveData<ReceiveGoldData>()
    /**
     * Both counters stay 0 until a detail load succeeds or a setter runs; they are plain fields,
     * so observers are not told of changes.
     */
    private var videoCounts = 0
    private var accessVideoNumber = 0

    /**
     * Each code starts empty and is replaced by the ticketCode of the latest successful join or
     * double-point reply.
     */
    private var joinTicketCode = ""
    private var doublePointTicketCode = ""

    /**
     * 加载抽奖详情
     */
    fun loadLotteryDetail(id: String, onSuccess: () -> Unit = {}) {
        launch(block = {
            val params = HashMap<String, String>()
            params["lotteryId"] = id
            execute {
                getApi().lotteryDetail(params)
            }
        }, success = {
            if (it is Result.Success) {
                lotteryDetail.value = it.data
                // The counters are copied before onSuccess runs, so the callback can read them
                // through the getters.
                videoCounts = it.data.videoCounts
                accessVideoNumber = it.data.accessVideoNumber
                onSuccess()
            }

        })
    }

    /**
     * 加载福利数据
     */
    fun loadWelfareData() {
        launch(block = {
            val map = HashMap<String, String>()
            execute {
                // The map stays empty, so this request sends no parameters.
                getApi().ongoingLotteryList(map)
            }
        }, success = {
            if (it is Result.Success) {
                welfareData.value = it.data
            }
        })
    }

    /**
     * 参与抽奖
     */
    fun joinLottery(id: String) {
        launch(block = {
            val map = HashMap<String, String>()
            map["lotteryId"] = id
            execute {
                getApi().joinLottery(map)
            }
        }, success = {
            if (it is Result.Success) {
                joinResult.value = it.data
                // Money and point take the server's totals, but todayPoint is incremented: 30
                // today plus a receivePoint of 10 gives 40.
                PointInfoHelper.pointInfo.money = it.data.money
                PointInfoHelper.pointInfo.point = it.data.point
                PointInfoHelper.pointInfo.todayPoint += it.data.receivePoint
                joinTicketCode = it.data.ticketCode
            }
        })
    }

    /**
     * 双倍领取
     */
    fun doublePoint(doublePointSecret: String) {
        launch(block = {
            val param = HashMap<String, String>()
            param["doublePointSecret"] = doublePointSecret
            execute {
                // The secret is the only parameter, and this reply leaves PointInfoHelper
                // untouched.
                getApi().receiveDoublePoint(param)
            }
        }, success = {
            if (it is Result.Success) {
                doublePointResult.value = it.data
                doublePointTicketCode = it.data.ticketCode
            }
        })
    }

    /**
     * The getters return the MutableLiveData itself, so callers can also set values on it.
     */
    fun getLotteryDetail(): MutableLiveData<LotteryDetailBean> = lotteryDetail
    fun getJoinResult(): MutableLiveData<ReceiveGoldData> = joinResult
    fun getDoublePointResult(): MutableLiveData<ReceiveGoldData> = doublePointResult
    fun getWelfareData(): MutableLiveData<LotteryData> = welfareData

    // Helper setters
    fun setJoinTicketCode(ticketCode: String) {
        joinTicketCode = ticketCode
    }

    fun setDoublePointTicketCode(ticketCode: String) {
        doublePointTicketCode = ticketCode
    }

    fun setVideoCounts(count: Int) {
        videoCounts = count
    }

    fun setAccessVideoNumber(number: Int) {
        accessVideoNumber = number
    }

    fun getAccessVideoNumber(): Int {
        return accessVideoNumber
    }

    fun getVideoCounts(): Int {
        return videoCounts
    }
}
