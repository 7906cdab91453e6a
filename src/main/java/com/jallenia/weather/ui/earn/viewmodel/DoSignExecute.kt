/*
 * Runs doSignRequest inside execute, which turns its BaseResponse into a Result for
 * handleDoSignResult.
 */
package com.jallenia.weather.ui.earn.viewmodel

import com.jallenia.base.data.bean.ReceiveGoldData
import com.jallenia.base.data.net.Result
import com.jallenia.base.data.net.execute

internal suspend fun doSignExecute(): Result<ReceiveGoldData> =
    execute { doSignRequest() }
