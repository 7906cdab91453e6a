package unnamed

import com.jallenia.startover_lib.base.StartoverBaseActivity

/** Plays a reward video on [StartoverBaseActivity]; a null callback is a no-op. */
object RewardAdHelper {
    fun showReward(
        activity: StartoverBaseActivity,
        needLoad: Boolean,
        onShow: (() -> Unit)?,
        onReward: () -> Unit,
        inValid: (() -> Unit)?,
        always: (() -> Unit)?,
        adPlayIndex: Boolean
    ) {
        activity.showRewardAd(needLoad, onShow ?: {}, onReward, inValid ?: {}, always ?: {}, adPlayIndex)
    }
}
