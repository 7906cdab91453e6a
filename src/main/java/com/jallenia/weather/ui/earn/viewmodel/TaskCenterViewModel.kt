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

class TaskCenterViewModel : BaseViewModel<BaseRepository<*>>() {

    val loginInfo = MutableLiveData<LoginInfoBean>()
    val loading = MutableLiveData<Boolean>()

    /**
     * 视图数据
     */

    private val _viewState = MutableLiveData(ViewState())
    val viewState: LiveData<ViewState>
        get() = _viewState

    val signStatus = MutableLiveData<Boolean>()
    var pointInfo = MutableLiveData<PointInfoBean>()

    data class ViewState(
        val mTaskCenterData: TaskCenterData? = null
    )
    /**
     * 加载任务中心数据
     */
    fun getTaskCenterData(v: View?) {
        loading.value = true
        // Clears the loading flag after 5 seconds even if the request is still running; no timeout
        // is set when v is null.
        v?.postDelayed({
            loading.value = false
        }, 5*1000)

        var checkTuiANumResult: Result<TuiANumData>? = null
        launch(
            {
                checkTuiANumResult = execute { getApi().queryTuiaGameNumber(HashMap()) }
                // The game-count query runs first in the same block, but only this task-center
                // result reaches the success callback.
                execute { getApi().getTaskCenterData(HashMap()) }
            },
            { result ->
                loading.value = false
                // On failure the previous task data is kept.
                if (result is Result.Success) {
                    _viewState.value = getCurrentViewState().copy(mTaskCenterData = result.data)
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
                // Reassigns the same data so observers are notified after dayTask was changed in
                // place.
                _viewState.value = getCurrentViewState().copy(mTaskCenterData = getCurrentViewState().mTaskCenterData)
                // Once the game count reaches the task total, the daily reward is claimed right
                // away.
                if (result.data.gameCounts >= dayTask.total) {
                    dayTask.completeNumber = 3
                    completeDayTask(dayTask)
                }
            }
        })
    }

    /**
     * 执行签到
     */
    fun doSign(onSuccess: (ReceiveGoldData) -> Unit) {
        // onSuccess runs before the point refresh starts, so it gets only the reward data, not the
        // new balance.
        launch(
            block = { execute { getApi().doSign(HashMap()) } },
            success = { result ->
                if (result is Result.Success) {
                    onSuccess(result.data)
                    getPointInfo()
                }
            }
        )
    }

    /**
     * 奖励翻倍
     */
    fun doublePoint(doublePointSecret:String,type: Int, onSuccess: (ReceiveGoldData) -> Unit) {
        launch(
            block = {
                val params = HashMap<String, String>()
                params["doublePointSecret"] = doublePointSecret
                execute { getApi().doublePoint(params) }
            },
            success = { result ->
                if (result is Result.Success) {
                    onSuccess(result.data)
                    getPointInfo()
                }
            }
        )
    }

    /**
     * 领取旧用户绑定微信的积分
     */
    fun receiveBindWechatPoint(onSuccess: (ReceiveGoldData) -> Unit){
        launch(
            block = { execute { getApi().receiveBindWechatPoint(HashMap()) } },
            success = { result ->
                if (result is Result.Success) {
                    onSuccess(result.data)
                    getPointInfo()
                }
            }
        )
    }

    /**
     * 领取旧用户绑定手机号的积分
     */
    fun receiveBindMobilePoint(onSuccess: (ReceiveGoldData) -> Unit){
        launch(
            block = { execute { getApi().receiveBindMobilePoint(HashMap()) } },
            success = { result ->
                if (result is Result.Success) {
                    onSuccess(result.data)
                    getPointInfo()
                }
            }
        )
    }


    /**
     * 执行完成任务(签到除外)
     */
    fun completeDayTask(dayTask: TaskCenterData.PointDailyTask, onSuccess: (ReceiveGoldData) -> Unit = {}) {
        // onSuccess defaults to a no-op so checkTuiANum can claim the reward without a callback;
        // the task type is sent as its string form in dailyType.
        launch(
            block = {
                val par = HashMap<String, String>()
                par["dailyType"] = dayTask.type.toString()
                execute { getApi().receiveDailyTaskPoint(par) }
            },
            success = { result ->
                if (result is Result.Success) {
                    onSuccess(result.data)
                    getPointInfo()
                }
            }
        )
    }

    fun receiveDoubleSignPoint(doublePointSecret: String,onSuccess: (ReceiveGoldData) -> Unit) {
        launch(
            block = {
                val params = HashMap<String, String>()
                params["doublePointSecret"] = doublePointSecret
                execute { getApi().receiveDoubleSignPoint(params) }
            },
            success = { result ->
                if (result is Result.Success) {
                    onSuccess(result.data)
                    getPointInfo()
                }
            }
        )
    }


    /**
     * Updates both the observable pointInfo and PointInfoHelper; every reward call here runs this
     * after success so the shown balance stays current.
     */
    fun getPointInfo() {
        launch({
            execute(reqBlock = { getApi().queryPointInfo(HashMap()) })
        }, { result ->
            if (result is Result.Success) {
                pointInfo.value = result.data
                PointInfoHelper.setPointInfo(result.data)
            }
        })
    }

    /**
     * Never null, since _viewState starts as ViewState() and only non-null copies are assigned.
     */
    fun getCurrentViewState() = _viewState.value!!

}
