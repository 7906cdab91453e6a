/*
 * Runs two requests in order. It stores the game-count Result in the shared ref for
 * applyTaskCenterData, then returns the task-center Result.
 */
package com.jallenia.weather.ui.earn.viewmodel

import com.jallenia.base.data.bean.TuiANumData
import com.jallenia.base.data.net.Result
import com.jallenia.base.data.net.api
import com.jallenia.base.data.net.execute
import kotlin.jvm.internal.Ref

internal suspend fun TaskCenterViewModel.fetchTaskCenterData(
    tuiANumData: Ref.ObjectRef<Result<TuiANumData>>
) = run {
    tuiANumData.element = execute {
        api.queryTuiaGameNumber(hashMapOf())
    }
    execute {
        api.getTaskCenterData(hashMapOf())
    }
}
