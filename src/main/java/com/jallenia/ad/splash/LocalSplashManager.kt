/*
 * Shows a local splash ad inside a caller-supplied container and reports its end through
 * onSplashAdFinished. startSplash counts each call, asks LocalAdConfig whether a splash should
 * load, then on an IO coroutine fetches a random SplashBean, downloads its three images through
 * Glide and hands the files to renderAd on the main thread. renderAd inflates the layout and wires
 * image taps, an optional accelerometer shake, a skip button and a five-step countdown, each of
 * which can end the ad. A local isJump flag shared by these handlers lets the countdown and skip
 * paths see that the ad already ended.
 */
package com.jallenia.ad.splash

import android.content.Context
import android.graphics.drawable.Drawable
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.jallenia.ad.R
import com.jallenia.ad.SQAdManager
import com.jallenia.ad.config.LocalAdConfig
import com.jallenia.ad.config.LocalAdType
import com.jallenia.ad.localfeed.JumpHelper
import com.jallenia.ad.net.SplashBean
import com.jallenia.ad.util.AdReportUtil
import com.jallenia.ad.util.LogUtil
import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.abs
import kotlin.math.sqrt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

object LocalSplashManager {

    /**
     * Incremented once per startSplash call; the new value (1 on the first call) is the priority
     * passed to LocalAdConfig.isNeedLoad.
     */
    private val splashAdCount = AtomicInteger(0)

    /**
     * Downloads through Glide's asFile pipeline; a null URL returns null without starting a
     * request, so optional bean fields can be passed straight in.
     */
    internal suspend fun downloadImage(context: Context, url: String?): File? {
        if (url == null) return null
        // This suspends until Glide hands back a cached file, or fails or clears the target, which
        // resumes with null.
        return suspendCoroutine { con ->
            Glide.with(context).asFile().load(url).into(object : CustomTarget<File>() {
                override fun onLoadCleared(placeholder: Drawable?) {
                    con.resume(null)
                }

                override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                    con.resume(resource)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    con.resume(null)
                }
            })
        }
    }

    /**
     * 根据设备位置
     * @param x 横向倾斜距离
     * @param y 纵向倾斜距离
     */
    internal fun getRotationAngle(x: Float, y: Float): Float {
        // atan2(y, x) in degrees, in the range -180 to 180; an upright phone reading about x=0,
        // y=9 gives 90, and one lying on its side with x=9, y=0 gives 0.
        return Math.toDegrees(Math.atan2(y.toDouble(), x.toDouble())).toFloat()
    }

    /**
     * 是否销毁
     */
    private fun isOnDestroy(view: View) = (view.context as? FragmentActivity)?.isFinishing == true

    /**
     * Touches views, so it must run on the main thread, as startSplash ensures; a null file still
     * goes to Glide, and that image view then gets no picture.
     */
    internal fun renderAd(
        bean: SplashBean,
        file1: File?,
        file2: File?,
        file3: File?,
        lifecycleActivity: FragmentActivity,
        adContainer: ViewGroup,
        onShow: () -> Unit = {},
        onSplashAdFinished: (() -> Unit)?
    ) {
        // Set when the ad ends by tap, shake or skip; the countdown end and the skip button check
        // it before calling onSplashAdFinished.
        var isJump = false
        val mSplashAdView = LayoutInflater.from(lifecycleActivity)
            .inflate(R.layout.layout_local_splash, adContainer, false)
        val ivAd1 = mSplashAdView.findViewById<ImageView>(R.id.iv1)
        val ivAd2 = mSplashAdView.findViewById<ImageView>(R.id.iv2)
        val ivAd3 = mSplashAdView.findViewById<ImageView>(R.id.iv3)
        val tvSkip = mSplashAdView.findViewById<View>(R.id.tv_skip)


        // Set once the shake listener exists: a tap stops it, so a later shake cannot finish again.
        var stopShake = {}
        // A gif for the first image is loaded from its URL, other formats from file1; this image
        // gets no click listener, only images 2 and 3 lead to a jump.
        bean.img1_url?.let {
            if (it.endsWith(".gif")) Glide.with(ivAd1).asGif().load(it).into(ivAd1)
            else Glide.with(ivAd1).load(file1).into(ivAd1)
        }
        bean.img2_url?.let {
            if (it.endsWith(".gif")) Glide.with(ivAd2).asGif().load(file2).fitCenter()
                .into(ivAd2)
            else Glide.with(ivAd2).load(file2).fitCenter().into(ivAd2)
            ivAd2.setOnClickListener {
                isJump = true
                stopShake()
                onSplashAdFinished?.invoke()
                // Null jump fields fall back to empty strings before being handed to JumpHelper.
                JumpHelper.jump(mSplashAdView.context, bean.jump_type ?: "", bean.jump_url ?: "")
            }

        }
        bean.img3_url?.let {
            if (it.endsWith(".gif")) Glide.with(ivAd3).asGif().load(file3).fitCenter()
                .into(ivAd3)
            else Glide.with(ivAd3).load(file3).fitCenter().into(ivAd3)
            ivAd3.setOnClickListener {
                isJump = true
                stopShake()
                onSplashAdFinished?.invoke()
                JumpHelper.jump(mSplashAdView.context, bean.jump_type ?: "", bean.jump_url ?: "")
            }
        }

        val sensorManager =
            mSplashAdView.context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // Stays true while readings remain above both thresholds, so one continuous shake fires
        // only once; a reading below them resets it.
        var isShaking = false
        val mSensorEventListener = object : SensorEventListener {
            override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

            override fun onSensorChanged(event: SensorEvent) {
                val x = event.values[0]
                val y = event.values[1]
                val z = event.values[2]
                // The magnitude includes gravity, so a phone at rest reads about 9.8; the sample
                // 0, 9, 5 gives sqrt(106), about 10.3, with angle 90, and passes only if
                // bean.trigger is below 10.3 and bean.angle below 90.
                val acceleration = sqrt((x * x + y * y + z * z).toDouble())
                LogUtil.d("zfj", "acceleration:" + acceleration)
                //x横向,y纵向,z平面镜头到手机距离
                //以向上为例,x y z大约 0 9 5
                val angleY = getRotationAngle(x, y)

                //检测是否摇晃,放置在包里
                if (acceleration > bean.trigger && abs(angleY) > bean.angle) {
                    // 摇晃触发
                    if (!isShaking) {
                        isShaking = true
                        isJump = true
                        onSplashAdFinished?.invoke()
                        // Unregistered from inside the callback so later readings cannot trigger a
                        // second jump.
                        sensorManager.unregisterListener(this)
                        JumpHelper.jump(
                            mSplashAdView.context,
                            bean.jump_type ?: "",
                            bean.jump_url ?: ""
                        )
                    }
                } else {
                    isShaking = false
                }
            }

        }
        // The accelerometer is used only when the bean's is_shake field is exactly "1".
        if (bean.is_shake == "1") {
            sensorManager.registerListener(
                mSensorEventListener,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL
            )
        }
        // The click lambdas read this variable when tapped, so they call this assignment rather
        // than the empty placeholder.
        stopShake = { sensorManager.unregisterListener(mSensorEventListener) }

        // Ticks 5, 4, 3, 2, 1, 0 one second apart on the activity's lifecycleScope; the tick with
        // 0, about five seconds in, ends the ad unless a jump or skip already did.
        val countDown = countDownCoroutines(5,
            { time ->
                LogUtil.d("zfj", "计时:" + time)
                if (time <= 0) {
                    if (isJump.not()) {
                        onSplashAdFinished?.invoke()
                    }
                    sensorManager.unregisterListener(mSensorEventListener)

                }
            }, {
                // Runs only from the flow's catch, that is when the countdown throws while the
                // scope is still active.
                if (isJump.not()) {
                    onSplashAdFinished?.invoke()
                }
                sensorManager.unregisterListener(mSensorEventListener)
            }, lifecycleActivity.lifecycleScope
        )


        onShow()

        tvSkip.visibility = View.VISIBLE

        tvSkip.setOnClickListener {
            // Skipping ends the countdown too, so its tick at 0 does not finish a second time.
            if (isJump) return@setOnClickListener
            isJump = true
            // Cancelling the job stops the countdown before it reaches its tick at 0.
            countDown.cancel()
            sensorManager.unregisterListener(mSensorEventListener)
            onSplashAdFinished?.invoke()
        }

        // The container is made visible before the ad view is added, so the ad appears right after
        // onShow.
        adContainer.visibility = View.VISIBLE
        adContainer.addView(mSplashAdView)

    }


    /**
     * Emits total down to 0 inclusive, total + 1 values, on Dispatchers.Default; the catch and
     * onEach stages run on Main because of the second flowOn, so onTick may touch views. The
     * returned Job can be cancelled to stop it, and it also ends with the scope.
     */
    fun countDownCoroutines(
        total: Long,
        onTick: (Long) -> Unit,
        onFinish: () -> Unit,
        scope: CoroutineScope
    ): Job {
        return flow {
            // A delay follows every emission including 0, so the job completes about one second
            // after the last tick.
            for (i in total downTo 0) {
                emit(i)
                delay(1000)
            }
        }.flowOn(Dispatchers.Default)
            .catch { if (scope.isActive) onFinish() }
            .onEach { onTick(it) }
            .flowOn(Dispatchers.Main)
            .launchIn(scope)
    }

    fun startSplash(
        activity: FragmentActivity,
        adContainer: ViewGroup,
        onShow: () -> Unit = {},
        onSplashAdFinished: (() -> Unit)?
    ) {
        // incrementAndGet keeps the count correct if several threads start splashes at once.
        val loadPriorityOfLocal = splashAdCount.incrementAndGet()
        val needLoadByLocal =
            LocalAdConfig.isNeedLoad(loadPriorityOfLocal, LocalAdType.SPLASH)//用于确定是否需要加载splash
        if (!needLoadByLocal) {
            // With no ad to show, the caller is released at once on the calling thread.
            onSplashAdFinished?.invoke()
        } else {
            val options = HashMap<String, String>()
            options["projectId"] = SQAdManager.adConfig.projectId
            options["channel"] = SQAdManager.adConfig.channel
            options["version"] = SQAdManager.adConfig.version
            options["appClient"] = SQAdManager.adConfig.appClient
            // Tied to the activity's lifecycleScope, so the fetch and downloads are cancelled when
            // the activity is destroyed.
            activity.lifecycleScope.launch(Dispatchers.IO) {
                try {
                    // Any failure here, from the request or from reading data, goes to the catch
                    // below, which releases the caller without an ad.
                    val mSplashBean = AdReportUtil.api.randomAdSplash(options).data
                    // The three downloads run one after another, so the ad appears only after all
                    // have finished or failed.
                    val file1 = downloadImage(activity, mSplashBean.img1_url)
                    val file2 = downloadImage(activity, mSplashBean.img2_url)
                    val file3 = downloadImage(activity, mSplashBean.img3_url)
                    // Switches to Main because renderAd builds and attaches views.
                    withContext(Dispatchers.Main) {
                        renderAd(
                            mSplashBean,
                            file1,
                            file2,
                            file3,
                            activity,
                            adContainer,
                            onShow,
                            onSplashAdFinished
                        )
                    }
                } catch (e: Exception) {
                    LogUtil.e("xcy-load_localSplash-error")
                    // Called on Main so the caller's continuation runs on the UI thread, as on the
                    // success path.
                    withContext(Dispatchers.Main) { onSplashAdFinished?.invoke() }
                }
            }
        }
    }
}
