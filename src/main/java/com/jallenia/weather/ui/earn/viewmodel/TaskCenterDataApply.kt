/*
 * Merges a task-center Result with the game-count Result that fetchTaskCenterData stored in the
 * ref. It rewrites type-3 daily tasks, then publishes the data to the view state.
 */
package com.jallenia.weather.ui.earn.viewmodel

import com.jallenia.base.data.bean.TaskCenterData
import com.jallenia.base.data.bean.TuiANumData
import com.jallenia.base.data.net.Result
import kotlin.jvm.internal.Ref

internal fun TaskCenterViewModel.applyTaskCenterData(
    result: Result<TaskCenterData>,
    tuiANumData: Ref.ObjectRef<Result<TuiANumData>>
) {
    if (result is Result.Success) {
        val taskCenterData = result.data
        val taskList = taskCenterData.pointDailyTaskList
        val tuiANumResult = tuiANumData.element
        if (tuiANumResult is Result.Success) {
            val gameNumber = tuiANumResult.data
            // Type 3 tasks are shown with a total of 3, progress taken from the game count
            taskList.forEach { value ->
                if (value.type == 3) {
                    value.total = 3
                    // A completeNumber of 1 or more is shown as full, 3 of 3.
                    if (value.completeNumber >= 1) {
                        value.completeNumber = 3
                    } else {
                        // Otherwise progress follows gameCounts capped at 2, so 5 games gives 2 of
                        // 3 and 1 game gives 1 of 3.
                        value.completeNumber =
                            if (gameNumber.gameCounts >= 3) 2 else gameNumber.gameCounts
                    }
                }
            }
        }
        mutableViewState.value = currentViewState.copy(taskCenterData = taskCenterData)
    }
    // Runs on failure too, so loading stops even when nothing is published.
    loading.value = false
}
