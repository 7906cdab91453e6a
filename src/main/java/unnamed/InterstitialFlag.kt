package unnamed

/** Set when a screen closes and wants the screen that resumes next to show an interstitial. */
object InterstitialFlag {
    @Volatile
    private var pending = false

    fun setPending(pending: Boolean) {
        this.pending = pending
    }

    fun isPending(): Boolean = pending
}
