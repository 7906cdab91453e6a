/*
 * Provides a base activity that sets up data binding, a ViewModel and optional EventBus
 * registration in onCreate, and adds interstitial and reward-video ad handling on top of
 * navigation. When startActivity runs, markAdPending raises a global flag in AdConstants and a
 * local flag. Each onResume calls checkInterstitialAd, which clears whichever flags are set and
 * calls startInterstitialAdLimit. That call is gated by AdConstants.INTERSTITIAL_TIME and the
 * shared interstitialAdShowing flag. The activity also acts as a CoroutineScope backed by
 * MainScope, which is cancelled in onDestroy.
 */
package com.jallenia.weather

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.jallenia.ad.SQAdBridge
import com.jallenia.base.base.BaseViewModel
import com.jallenia.base.constants.AdConstants
import com.jallenia.base.ext.getClazz
import com.jallenia.base.util.LoadingUtils
import com.jallenia.base.util.TimeUtil
import kotlin.coroutines.CoroutineContext
import android.util.Log
import com.gyf.immersionbar.ImmersionBar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import org.greenrobot.eventbus.EventBus

/**
 * Subclasses supply the layout id, initView and initDataObserver. VM is the ViewModel class
 * resolved at creation, and DB is the generated binding for that layout.
 */
@SuppressLint("Registered")
abstract class AdBaseActivity<VM : BaseViewModel<*>, DB : ViewDataBinding> :
    AppCompatActivity(),
    CoroutineScope {
    lateinit var mViewModel: VM
    lateinit var mDataBinding: DB
    /**
     * Together with lastStartTime, this remembers the most recent launch so startActivitySelfCheck
     * can reject repeats within 500 ms.
     */
    private var lastStartedComponent: String? = null
    private var lastStartTime = 0L
    /**
     * A per-activity pending flag set by markAdPending and consumed on the next onResume of this
     * same activity.
     */
    private var adShowing = false

    /**
     * coroutineContext returns this scope's context, so cancel() in onDestroy stops every
     * coroutine launched on the activity.
     */
    private val coroutineScope = MainScope()
    val adBridge by lazy { SQAdBridge(this) }

    private val adIntervalMillis = 30000
    private val lastShownTimes = HashMap<String, Long>()

    val mHandler by lazy { Handler(Looper.getMainLooper()) }
    var lastResumeDate = TimeUtil.currDayString

    val adPlatformNames = hashMapOf(
        1 to "穿山甲",
        7 to "快手",
        3 to "优量汇"
    )

    val adPositionNames = hashMapOf(
        "-1" to "reSplash",
        "1" to "splash",
        "2" to "video",
        "3" to "insert",
        "4" to "feed"
    )

    /**
     * 检查是否需要启动插屏广告，如果需要则启动插屏广告。
     */
    fun checkInterstitialAd() {
        // 检查是否需要启动插屏广告
        if (AdConstants.nextActivityAdShow) {
            // 将全局变量置为 false，避免重复启动插屏广告
            AdConstants.nextActivityAdShow = false
            // The global flag is cleared before showing, so only the first activity to resume
            // after a launch takes it.
            startInterstitialAdLimit()
        }

        // 跳转前已标记待展示广告，返回时启动插屏广告
        if (adShowing) {
            Log.d("InterstitialAd", "isAdShowing")
            adShowing = false
            // If both flags were set, the first call either shows the ad and sets
            // interstitialAdShowing, or fails the one-second gate. In both cases this second call
            // does nothing.
            startInterstitialAdLimit()
        }
    }

    /**
     * 广告还未展示，因跳转页面，此时需要预先把广告待展示标志置为true
     */
    open fun markAdPending() {
        AdConstants.nextActivityAdShow = true
        adShowing = true
    }

    /**
     * 启动插屏广告并处理回调事件。
     * @param onShow 广告打开时的回调事件
     * @param onClose 广告关闭时的回调事件
     */
    fun startInterstitialAd(onShow: () -> Unit = {}, onClose: () -> Unit = {}) {
        if (AdConstants.interstitialAdShowing.not()) {
            // The flag is set before the asynchronous show, which blocks re-entry. Only the third
            // callback, the close callback, resets it.
            AdConstants.interstitialAdShowing = true
            adBridge.startInterstitial(this@AdBaseActivity, { }, {
                onShow()
            }, {
                // This stamps the close time, so startInterstitialAdLimit's gate counts from the
                // end of the last ad.
                AdConstants.INTERSTITIAL_TIME = System.currentTimeMillis()
                AdConstants.interstitialAdShowing = false
                Log.d("AD", "startInterstitialAd onClose")
                onClose()
            })
        }
    }

    fun startInterstitialAdLimit() {
        // For example, if an ad closed at 10000 ms, a call at 10800 gives a difference of 800,
        // which is skipped. A call at 11200 gives 1200, so the ad is shown.
        if (System.currentTimeMillis() - AdConstants.INTERSTITIAL_TIME > 1 * 1000) {
            startInterstitialAd(
                onClose = {
                    AdConstants.INTERSTITIAL_TIME = System.currentTimeMillis()
                }
            )
        }
    }

    override fun getResources(): Resources {
        val resources = super.getResources()
        val configuration = resources.configuration
        // This pins fontScale to 1 so the system font-size setting does not resize layouts. The
        // configuration is updated only when it differs.
        if (configuration.fontScale != 1f) {
            configuration.fontScale = 1f
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
        return resources
    }

    /**
     * 启动激励广告并处理回调事件。
     */
    fun startRewardVideoAD(
        onReward: () -> Unit = {},
        inValid: () -> Unit = {},
        away: () -> Unit = {}
    ) {
        // Both outcomes stamp INTERSTITIAL_TIME so an interstitial cannot follow within a second.
        // away runs after inValid or onReward.
        adBridge.startRewardVideo(this@AdBaseActivity, null, {
            // 激励无效
            AdConstants.INTERSTITIAL_TIME = System.currentTimeMillis()
            inValid.invoke()
            away.invoke()
        }, {
            // 获得奖励
            AdConstants.INTERSTITIAL_TIME = System.currentTimeMillis()
            onReward.invoke()
            away.invoke()
        })
    }

    /**
     * 获取布局Id
     */
    abstract fun getLayoutId(): Int

    /**
     * 是否注册事件分发
     */
    open fun regEvent(): Boolean = false

    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

    /**
     * 初始化
     */
    open fun init() {
        // initVar runs before initView so views can use the prepared variables.
        initVar()
        initView()
        loadInsert()
    }

    open fun loadInsert() {

    }

    open fun initVar() {
    }

    abstract fun initView()

    open fun loadData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.d("Activity", javaClass.simpleName)

        ImmersionBar.with(this).transparentStatusBar().init()
        // The binding is created before the ViewModel and init(), so initView can use
        // mDataBinding.
        mDataBinding = DataBindingUtil.setContentView<DB>(this, getLayoutId())
        mDataBinding.setLifecycleOwner(this)

        mViewModel = ViewModelProvider(this).get(getClazz(this))
        init()
        // Observers are attached before loadData, so the first results are seen.
        initDataObserver()
        loadData()
        // The isRegistered guard avoids EventBus rejecting a second registration of the same
        // subscriber.
        if (regEvent() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * 监听数据变化
     */
    abstract fun initDataObserver()

    override fun onDestroy() {
        // regEvent must return the same value here as in onCreate, or the subscriber stays
        // registered.
        if (regEvent() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

        cancel()
        LoadingUtils.closeDialog()
        // Pending runnables are dropped so none of them runs against a destroyed activity.
        mHandler.removeCallbacksAndMessages(null)  // 移除所有未处理的消息
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        checkInterstitialAd()
    }

    override fun startActivity(intent: Intent) {
        // 因跳转，广告无法继续展示，因此设置标志位：广告可能即将展示
        markAdPending()
        super.startActivity(intent)
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        if (startActivitySelfCheck(intent)) {
            super.startActivityForResult(intent, requestCode, options)
        }
    }

    /**
     * Sanity check that this activity is not being started twice.
     *
     * 认为在500毫秒内，同一个intent仅需要启动一次，其它启动来的一概不接受。
     *
     * @param intent The intent describing what is to be launched.
     * @return true if this intent can indeed be launched, false otherwise.
     */
    fun startActivitySelfCheck(intent: Intent): Boolean {
        val cn = intent.component
        val componentName: String? = if (cn != null) {
            cn.className
        } else {
            // An intent with neither a component nor an action is always allowed and leaves the
            // stored state untouched.
            intent.action ?: return true
        }

        // For example, the same component at uptime 1000 and then 1300 gives 1000 < 800, which is
        // false, so the second launch is rejected. At 1600 the check gives 1000 < 1100, so it is
        // allowed.
        val launch: Boolean = componentName != lastStartedComponent
                || lastStartTime < SystemClock.uptimeMillis() - 500
        lastStartedComponent = componentName
        // The time is stored even for rejected launches, so rapid repeated taps keep extending the
        // 500 ms window.
        lastStartTime = SystemClock.uptimeMillis()
        return launch
    }
}
