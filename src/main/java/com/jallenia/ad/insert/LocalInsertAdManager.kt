/*
 * Counts each interstitial request and, when LocalAdConfig allows that count, fetches a random ad
 * on the IO dispatcher. Then, on the main thread, it fires onLoaded and onShow and opens
 * LocalInsertAdActivity with the ad. When the config declines or the request throws, onClose runs
 * at once instead.
 */
package com.jallenia.ad.insert

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.jallenia.ad.SQAdManager
import com.jallenia.ad.config.LocalAdConfig
import com.jallenia.ad.config.LocalAdType
import com.jallenia.ad.util.AdReportUtil
import com.jallenia.ad.util.LogUtil
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 描述信息：插屏广告
 */
object LocalInsertAdManager {

    /**
     * Process-wide counter shared by every call; nothing here resets it.
     */
    private val adCount = AtomicInteger(0)

    fun startInsertAd(
        activity: FragmentActivity,
        onLoaded: () -> Unit = {},
        onShow: () -> Unit = {},
        onClose: () -> Unit = {}
    ) {
        // Counted before the config check, so skipped requests still advance it: the first call
        // passes 1, the second 2.
        val insertCount = adCount.incrementAndGet()

        if (!LocalAdConfig.isNeedLoad(insertCount, LocalAdType.INSERT)) {
            onClose()
            return
        }

        val params = hashMapOf(
            "projectId" to SQAdManager.adConfig.projectId,
            "channel" to SQAdManager.adConfig.channel,
            "version" to SQAdManager.adConfig.version,
            "appClient" to SQAdManager.adConfig.appClient
            )

            activity.lifecycleScope.launch(Dispatchers.IO) {
                try {
                    val insertBean = AdReportUtil.api.randomAdInsert(params).data
                    withContext(Dispatchers.Main) {
                        onLoaded()
                        onShow()
                        // Set before launch so the activity already holds the close callback when
                        // it is shown.
                        LocalInsertAdActivity.setOnAdClose(onClose)
                        LocalInsertAdActivity.launch(
                            activity,
                           insertBean
                        )
                    }
                } catch (e: Exception) {
                    LogUtil.e("xcy-load_localInsert-error")
                    withContext(Dispatchers.Main) { onClose() }
                }


        }

    }
}
