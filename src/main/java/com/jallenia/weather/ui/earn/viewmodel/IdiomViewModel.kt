/*
 * ViewModel for an idiom-guessing game that loads the next puzzle, submits answers, checks and
 * claims an extra reward, and redeems doubled points. Each request runs through launch with a
 * block that builds a string map and calls execute, and the result goes through handle's
 * onSuccess, onFailure and onError branches. Progress kept in IdiomProgress is keyed by the
 * logged-in user's id, or an empty string when there is no user, and drives the chance counters.
 * submitAnswer reads the id of the puzzle held in guessDetail, so a puzzle must be loaded first.
 */
package com.jallenia.weather.ui.earn.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jallenia.base.base.BaseRepository
import com.jallenia.base.base.BaseViewModel
import com.jallenia.base.config.PointInfoHelper
import com.jallenia.base.data.bean.IdiomExtraRewardBean
import com.jallenia.base.data.bean.IdiomGuessDetail
import com.jallenia.base.data.bean.ReceiveGoldData
import com.jallenia.base.data.bean.SubmitAnswer
import com.jallenia.base.data.net.Result
import com.jallenia.base.data.net.api
import com.jallenia.base.data.net.execute
import com.jallenia.base.manager.LoginManager
import unnamed.IdiomConfig
import unnamed.IdiomProgress
import unnamed.handle

class IdiomViewModel : BaseViewModel<BaseRepository<*>>() {
    var guessDetail = MutableLiveData<IdiomGuessDetail>()
    var submitResult = MutableLiveData<SubmitAnswer>()
    var extraReward = MutableLiveData<IdiomExtraRewardBean>()
    var submitFailed = MutableLiveData<Boolean>()
    var extraRewardFailed = MutableLiveData<Boolean?>()
    val goldReward = MutableLiveData<ReceiveGoldData>()

    fun idiomGuessDetail() {
        launch(
            block = {
                val params = HashMap<String, String>().apply {
                    // The puzzle to fetch is chosen locally by IdiomProgress.nextNumber(), not by
                    // the server.
                    put("number", IdiomProgress.nextNumber().toString())
                }
                execute { api.idiomGuessDetail(params) }
            },
            success = { r -> r.handle {
                onSuccess {
                    guessDetail.value = it
                }
            } }
        )
    }

    fun submitAnswer(answer: String) {
        launch(
            block = {
                val params = HashMap<String, String>().apply {
                    // If no puzzle has been loaded yet, the nullable chain becomes the string
                    // "null".
                    put("idiomGuessId", guessDetail.value?.id.toString())
                    put("answer", answer)
                }
                execute { api.submitAnswer(params) }
            },
            success = { r -> r.handle {
                onSuccess {
                    // A response with success equal to 1 clears this user's progress before it is
                    // saved and committed.
                    if(it.success==1){
                        IdiomProgress.clear(LoginManager.getUserInfo()?.id ?: "")
                    }
                    // Save and commit run on every successful response, whatever the success flag
                    // holds.
                    IdiomProgress.save(LoginManager.getUserInfo()?.id ?: "")
                    IdiomProgress.commit()
                    // The next puzzle is requested before submitResult is published, but it
                    // arrives asynchronously, so guessDetail changes after observers see the
                    // result.
                    idiomGuessDetail()
                    submitResult.value = it
                }
                onFailure {
                    // Failure, error and launch errors all set submitFailed to true, and this
                    // class never resets it to false.
                    submitFailed.value = true
                }
                onError {
                    submitFailed.value = true
                }
            } }, error = {
                submitFailed.value = true
            }
        )
    }

    fun idiomExtraRewardStatus() {
        launch(
            block = {
                val params = HashMap<String, String>()
                execute { api.idiomExtraRewardStatus(params) }
            },
            success = { r -> r.handle {
                onSuccess {
                    extraReward.value = it
                }
                onFailure {
                    extraRewardFailed.value = true
                }
                onError {
                    extraRewardFailed.value = true
                }
            } },
            error = {
                extraRewardFailed.value = true
            }
        )
    }

    /**
     * The caller gets callbacks instead of LiveData, and onFail runs on failure, error and launch
     * error alike.
     */
    fun receiveExtraRewardPoint(num:Int,onSuccess: (ReceiveGoldData) -> Unit,onFail: () -> Unit) {
        launch(
            block = {
                val params = HashMap<String, String>().apply {
                    put("number", num.toString())
                }
                execute { api.receiveExtraRewardPoint(params) }
            },
            success = { r -> r.handle {
                onSuccess {
                    onSuccess.invoke(it)
                }
                onFailure {
                    onFail.invoke()
                }
                onError {
                    onFail.invoke()
                }
            } }, error = {
                onFail.invoke()
            }
        )
    }

    /**
     * Only the success branch is handled, so the callback never runs when the request fails.
     */
    fun receiveDoublePoint(doublePointSecret: String,onSuccess: (ReceiveGoldData) -> Unit) {
        launch(
            block = {
                val params = HashMap<String, String>().apply {
                    put("doublePointSecret", doublePointSecret)
                }
                execute { api.receiveDoublePoint(params) }
            },
            success = { r -> r.handle {
                onSuccess {
                    onSuccess.invoke(it)
                }
            } }
        )
    }
    /**
     * Calls the same endpoint as receiveDoublePoint but publishes goldReward and updates the
     * shared point totals.
     */
    fun doublePoint(doublePointSecret: String,point: Int) {
        launch(
            block = {
                val param = HashMap<String, String>().apply {
                    put("doublePointSecret", doublePointSecret)
                }
                execute { api.receiveDoublePoint(param) }
            },
            success = { r -> r.handle {
                onSuccess {
                    goldReward.value = it
                    PointInfoHelper.pointInfo.money = it.money
                    PointInfoHelper.pointInfo.point = it.point
                    // Money and point take the server's totals, while todayPoint is raised by the
                    // amount just received.
                    PointInfoHelper.pointInfo.todayPoint += it.receivePoint
                }
            } }
        )
    }

    /**
     * For example, with an interval of 5: a count of 0 gives "5", a count of 7 gives remain 2 and
     * returns "3", and a count of 10 returns "0".
     */
    fun getRemainingChances(): String {
        val count = IdiomProgress.count(LoginManager.getUserInfo()?.id ?: "")
        if (count == 0) return IdiomConfig.interval().toString()
        val remain = count % IdiomConfig.interval()
        if (remain == 0) return "0"
        // A count of 4 × interval or more returns "0" whenever the remainder is non-zero.
        if (isExtraRewardAvailable()) return "0"

        return (IdiomConfig.interval()-remain).toString()
    }

    fun isExtraRewardAvailable(): Boolean {
        val count = IdiomProgress.count(LoginManager.getUserInfo()?.id ?: "")
        // Integer division means that with an interval of 5, counts of 20 and above return true.
        return (count / IdiomConfig.interval()) > 3
    }

    fun shouldShowRewardPrompt(): Boolean {
        val count = IdiomProgress.count(LoginManager.getUserInfo()?.id ?: "")
        // Uses a fixed 20 rather than the interval. It returns true at 0 and at any count that is
        // not a multiple of 20, and false at 20, 40 and so on.
        return count % 20 != 0 || count == 0
    }
}
