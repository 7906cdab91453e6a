/*
 * Holds the task-center screen state: it loads task data, keeps a single ViewState in LiveData,
 * and claims sign-in, doubled, binding and daily-task rewards. Every claim runs through launch
 * with a request block and a success handler, and each successful claim then calls loadPointInfo
 * so the point balance is fetched again. The sign-in status is pushed to observers at most once
 * per instance while already signed, but on every load while not signed. currentViewState must
 * stay non-null, so mutableViewState is only ever given copies of ViewState.
 */
package com.jallenia.weather.ui.earn.viewmodel

import android.view.View

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.jallenia.base.base.BaseRepository
import com.jallenia.base.base.BaseViewModel
import com.jallenia.base.config.PointInfoHelper
import com.jallenia.base.data.bean.LoginInfoBean
import com.jallenia.base.data.bean.PointInfoBean
import com.jallenia.base.data.bean.ReceiveGoldData
import com.jallenia.base.data.bean.TaskCenterData
import com.jallenia.base.data.bean.TuiANumData
import com.jallenia.base.data.net.Result
import com.jallenia.base.data.net.execute
import com.jallenia.base.data.net.getApi
import com.jallenia.base.manager.LoginManager
import kotlin.jvm.internal.Ref

class TaskCenterViewModel : BaseViewModel<BaseRepository<*>>() {

    /**
     * Refreshed from LoginManager after each task-center load finishes, whether or not the load
     * succeeded.
     */
    val loginInfo = MutableLiveData<LoginInfoBean>()

    /**
     * 视图数据
     */

    val mutableViewState = MutableLiveData(ViewState())
    /**
     * Read-only view of mutableViewState for observers.
     */
    val viewState: LiveData<ViewState>
        get() = mutableViewState

    /**
     * true means today's sign-in is still pending; false is only sent on the first load of an
     * instance that finds the user already signed.
     */
    val signStatus = MutableLiveData<Boolean>()
    /**
     * Set only on a successful point fetch, so a failed fetch leaves the last balance in place.
     */
    var pointInfo = MutableLiveData<PointInfoBean>()

    /** 已通知过一次签到状态：之后只在未签到时再通知（自动签到），不再每次刷新都给插屏 */
    private var signChecked = false

    data class ViewState(
        val taskCenterData: TaskCenterData? = null
    )
    /**
     * 加载任务中心数据
     */
    fun loadTaskCenterData(v: View?) {
        /**
         * The spinner is hidden either by the final callback below or by this five-second timer on
         * the view, whichever runs first; with a null view only the callback hides it.
         */
        loading.value = true
        v?.postDelayed({
            loading.value = false
        }, 5*1000)

        /**
         * Shared holder passed into the fetch block and read again in the success handler, so a
         * result from the fetch step can be applied on the main callback.
         */
        val checkTuiANumResult = Ref.ObjectRef<Result<TuiANumData>>()
        launch(
            {
                fetchTaskCenterData(checkTuiANumResult)
            },
            { result ->
                // On failure the previous task data is kept; the game count is applied to type 3.
                applyTaskCenterData(result, checkTuiANumResult)
                loginInfo.value = LoginManager.getUserInfo()
                // 今日未签到：自动签到；已签到：仅第一次加载时通知（给一次插屏）
                if (result is Result.Success && (result.data.signed == 0 || !signChecked)) {
                    signChecked = true
                    signStatus.value = result.data.signed == 0
                }
            },
            {
                loading.value = false
            }
        )

    }

    /**
     * 查询推啊游戏次数并更新对应任务的完成数
     */
    fun checkTuiANum(dayTask: TaskCenterData.PointDailyTask) {
        launch({
            execute {
                getApi().queryTuiaGameNumber(HashMap())
            }
        }, { result ->
            if (result is Result.Success) {
                dayTask.completeNumber = result.data.gameCounts
                // The copy holds the same TaskCenterData, but it is a new ViewState instance, so
                // observers see the mutated completeNumber.
                mutableViewState.value = currentViewState.copy(taskCenterData = currentViewState.taskCenterData)
                // If the game count reaches the task total, the daily task reward is claimed at
                // once with the default no-op onSuccess.
                if (result.data.gameCounts >= dayTask.total) {
                    dayTask.completeNumber = 3
                    receiveDailyTaskPoint(dayTask)
                }
            }
        })
    }

    /**
     * 执行签到
     */
    fun receiveSignPoint(onSuccess: (ReceiveGoldData) -> Unit) {
        launch(
            block = { doSignExecute() },
            success = { result ->
                handleDoSignResult(result, onSuccess, this)
                if (result is Result.Success) {
                    loadPointInfo()
                }
            }
        )
    }

    /**
     * 奖励翻倍
     */
    fun receiveDoublePoint(doublePointSecret:String,type: Int, onSuccess: (ReceiveGoldData) -> Unit) {
        // type is only forwarded to the result handler and is not sent with the request.
        launch(
            block = {
                doublePointExecute(doublePointSecret)
            },
            success = { result ->
                handleDoublePointResult(result, onSuccess, this, type)
                if (result is Result.Success) {
                    loadPointInfo()
                }
            }
        )
    }

    /**
     * 领取旧用户绑定微信的积分
     */
    fun receiveBindWeChatPoint(onSuccess: (ReceiveGoldData) -> Unit){
        launch(
            block = { execute { receiveBindWechatPointRequest() } },
            success = { result ->
                handleBindWechatPointResult(result, onSuccess)
                if (result is Result.Success) {
                    loadPointInfo()
                }
            }
        )
    }

    /**
     * 领取旧用户绑定手机号的积分
     */
    fun receiveBindMobilePoint(onSuccess: (ReceiveGoldData) -> Unit){
        launch(
            block = { fetchReceiveBindMobilePoint() },
            success = { result ->
                handleReceiveBindMobilePoint(result, onSuccess)
                if (result is Result.Success) {
                    loadPointInfo()
                }
            }
        )
    }


    /**
     * 执行完成任务(签到除外)
     */
    fun receiveDailyTaskPoint(dayTask: TaskCenterData.PointDailyTask, onSuccess: (ReceiveGoldData) -> Unit = {}) {
        launch(
            block = {
                val par = HashMap<String, String>()
                par["dailyType"] = dayTask.type.toString()
                execute { getApi().receiveDailyTaskPoint(par) }
            },
            success = { result ->
                handleCompleteDayTaskResult(result, onSuccess, this, dayTask)
                if (result is Result.Success) {
                    loadPointInfo()
                }
            }
        )
    }

    fun receiveDoubleSignPoint(doublePointSecret: String,onSuccess: (ReceiveGoldData) -> Unit) {
        launch(
            block = {
                receiveDoubleSignPointRequest(doublePointSecret)
            },
            success = { result ->
                handleDoubleSignPointResult(result, onSuccess)
                if (result is Result.Success) {
                    loadPointInfo()
                }
            }
        )
    }


    /**
     * Writes the balance to both the LiveData and the global PointInfoHelper so that screens
     * outside this ViewModel see the same value.
     */
    fun loadPointInfo() {
        launch({
            fetchPointInfo()
        }, { result ->
            if (result is Result.Success) {
                pointInfo.value = result.data
                PointInfoHelper.pointInfo = result.data
            }
        })
    }

    /**
     * Never null, since mutableViewState starts as ViewState() and only non-null copies are assigned.
     */
    val currentViewState get() = mutableViewState.value!!

}
