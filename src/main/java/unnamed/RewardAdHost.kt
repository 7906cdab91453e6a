package unnamed

/** A screen that plays reward videos (StartoverBaseActivity). */
interface RewardAdHost {
    fun showRewardAd(
        needLoad: Boolean,
        onShow: () -> Unit = {},
        onReward: () -> Unit = {},
        inValid: () -> Unit = {},
        always: () -> Unit = {},
        adPlayIndex: Boolean = false
    )
}
