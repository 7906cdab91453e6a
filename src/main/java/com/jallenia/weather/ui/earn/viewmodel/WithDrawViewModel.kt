/*
 * Loads the user's point info and the withdrawal options, and submits a withdrawal. loadPointInfo
 * writes the server result both to its LiveData and to PointInfoHelper.pointInfo, which withDraw
 * later updates directly. loadWithDrawItems takes the repository's item list, drops every item
 * whose uniqueCode the server reports as already withdrawn, and posts at most six. A successful
 * withDraw updates the shared point and money, then reloads both the options and the point info.
 */
package com.jallenia.weather.ui.earn.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jallenia.base.base.BaseViewModel
import com.jallenia.base.config.PointInfoHelper
import com.jallenia.base.data.bean.PointInfoBean
import com.jallenia.base.data.bean.WithDrawItem
import com.jallenia.base.data.net.Result
import com.jallenia.base.data.net.execute
import com.jallenia.base.data.net.getApi
import com.jallenia.base.util.ToastUtil
import unnamed.WithDrawRepository

class WithDrawViewModel : BaseViewModel<WithDrawRepository>() {


    /**
     * Holds the filtered options, never more than six; an empty list means every local item was
     * already withdrawn.
     */
    private val withDrawItems = MutableLiveData<ArrayList<WithDrawItem>>()

    private val pointInfo = MutableLiveData<PointInfoBean>()

    fun getPointInfo(): MutableLiveData<PointInfoBean> {
        return pointInfo
    }

    fun loadPointInfo() {
        launch({
            execute {
                getApi().pointInfo(params = HashMap<String, String>())
            }
        },{
            when(it){
                is Result.Success->{
                    getPointInfo().value = it.data
                    // Keeps the shared helper in step with the LiveData; a failed request leaves
                    // both unchanged.
                    PointInfoHelper.pointInfo = it.data
                }
                else->{}
            }
        })
    }

    fun getWithDrawItems(): MutableLiveData<ArrayList<WithDrawItem>> {
        return withDrawItems
    }

    fun loadWithDrawItems() {
        // Read before the request, so the repository's order decides which six items survive the
        // filter.
        val withDrawItemList = mRepository.getWithDrawItems()
        launch({
            execute {
                getApi().queryWithdrawRecord(params = HashMap<String, String>())
            }
        },{
            when(it){
                is Result.Success->{
                    val availableItems = ArrayList<WithDrawItem>()
                    // Example: eight local items with codes for items 2 and 5 returned gives items
                    // 1, 3, 4, 6, 7 and 8.
                    for (withDrawItem in withDrawItemList ) {
                        //检查已提现接口是否存在
                        if(it.data.uniqueCodeList.isEmpty()){
                            availableItems.add(withDrawItem)
                            // Checked right after each add, so the list stops at exactly six.
                            if(availableItems.size == 6){
                                break
                            }
                            continue
                        }

                        var isExist = false
                        for ( uniqueCode in it.data.uniqueCodeList) {
                            if(withDrawItem.uniqueCode == uniqueCode){
                                isExist = true
                                break
                            }
                        }
                        if(!isExist){
                            availableItems.add(withDrawItem)
                            if(availableItems.size == 6){
                                break
                            }
                        }
                    }

                    // postValue hands the list to observers even when it is empty.
                    getWithDrawItems().postValue(availableItems)
                }
                else->{}
            }
        })
    }

    fun withDraw(uniqueCode: String) {
        launch(
            {
                val hashMap = HashMap<String, String>()
                hashMap["uniqueCode"] = uniqueCode
                execute {
                    getApi().withDraw(params = hashMap)
                }
            },
            {
                // A refusal (e.g. more than the balance) shows the server's message; nothing else changes.
                when(it){
                    is Result.Success->{
                        //提现成功后 重新更新信息
                        PointInfoHelper.pointInfo.point = it.data.point
                        // The helper shows the new balance at once, before loadPointInfo returns.
                        PointInfoHelper.pointInfo.money = it.data.money
                        ToastUtil.showShort("提现成功")
                        // Reloading drops the just-withdrawn item once the server lists its code.
                        loadWithDrawItems()
                        loadPointInfo()
                    }
                    is Result.Failure -> ToastUtil.showShort(it.errorMsg)
                    else->{}
                }
            }
        )
    }
}
