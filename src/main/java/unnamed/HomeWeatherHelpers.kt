/*
 * Small home-screen utilities that share no state with one another. The only state they keep is
 * ShareHelper's latest screenshot, the animator tag on each looping view, and the adapter's
 * fragment list. ShareHelper hides the visible ad containers, redraws the view into a new bitmap,
 * then shows them again, and leaves the bitmap in a field for a later reader. HomePageAdapter
 * pages a fragment list it holds by reference. Each of its edit methods changes that list and then
 * calls notifyDataSetChanged, and identity-hash ids tell ViewPager2 which pages are new.
 */
package unnamed

import android.animation.ObjectAnimator
import android.app.Activity
import android.view.ViewGroup
import com.jallenia.lucky.R
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.bytedance.sdk.dp.DPSdk
import com.bytedance.sdk.dp.IDPWidget
import com.jallenia.base.util.Utils
import com.umeng.analytics.MobclickAgent

/** 统计事件（友盟） */
object EventTracker {
    /**
     * Writes the key to logcat as well as sending it as an Umeng event through the application
     * context, so an event can be checked in the log.
     */
    fun track(key: String) {
        Log.d("EventTracker", key)
        MobclickAgent.onEvent(Utils.getApp(), key)
    }
}

/** 宜忌文字：逗号分隔 → 空格分隔，没有时为 "无" */
object AlmanacUtil {
    /**
     * Example: "嫁娶,,祭祀" splits into "嫁娶", "" and "祭祀", the blank is dropped, and the result is "嫁娶
     * 祭祀". For null or all-blank input the join is empty, ifEmpty turns it into null, and the
     * elvis gives "无".
     */
    fun formatTerms(items: String?): CharSequence =
        items?.split(',')?.filter { it.isNotBlank() }?.joinToString(" ")?.ifEmpty { null } ?: "无"
}

/** 首页入口的提示动画 */
object ViewAnimUtil {
    /** 轻微缩放，period 毫秒一次，一直重复 */
    fun startLoopAnim(view: View, period: Int) {
        // The animator is stored as a tag keyed by the view's own id, so a second call on the same
        // view returns here instead of stacking another infinite animator.
        if (view.getTag(view.id) != null) return
        // Each period widens the view by 8% and back; only scaleX changes, so the height stays as
        // it is.
        val anim = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.08f, 1f).apply {
            duration = period.toLong()
            repeatCount = ValueAnimator.INFINITE
        }
        view.setTag(view.id, anim)
        anim.start()
    }

    /** 左右轻摆一次 */
    fun startAnim(imageView: ImageView) {
        // Swings 8 degrees each way and back to 0 in 600 ms. It is neither tagged nor repeated, so
        // calls made close together overlap.
        ObjectAnimator.ofFloat(imageView, "rotation", 0f, -8f, 8f, 0f).setDuration(600).start()
    }
}

/** 点击防抖：500 毫秒内的第二次点击不执行 */
fun View.clickWithDebounce(action: () -> Unit) {
    // Each clickWithDebounce call gets its own timestamp, captured by this listener. Starting at 0
    // lets the first click pass.
    var last = 0L
    setOnClickListener {
        // elapsedRealtime is monotonic, so changing the wall clock neither blocks nor frees
        // clicks.
        val now = SystemClock.elapsedRealtime()
        // Example: clicks at 1000, 1300 and 1600 ms run, skip, and run. The third is measured from
        // 1000, because last only moves when the action runs.
        if (now - last >= 500) {
            last = now
            action()
        }
    }
}

/** 资讯：穿山甲内容 SDK 的信息流页面 */
object NewsWidgetHelper {
    /**
     * Each call asks the SDK for a new widget; nothing is cached here.
     */
    fun createNewsWidget(): IDPWidget = DPSdk.createNewsWidget()
}

/** 通知权限 */
object NotificationUtil {
    /**
     * A null context counts as notifications disabled.
     */
    fun isNotificationEnabled(context: Context?): Boolean =
        context != null && NotificationManagerCompat.from(context).areNotificationsEnabled()
}

/** 分享：截取页面，保存为分享页显示的图片 */
object ShareHelper {
    /** 最近一次截取的图片 */
    var bitmap: Bitmap? = null
        /**
         * Only capture assigns it, and the bitmap stays until the next capture replaces it.
         */
        private set

    /** 截取 view；广告位（ll_ad_content）截图时隐藏，截完恢复 */
    fun capture(view: View) {
        // Gathers every ll_ad_content in the subtree, not just the first one.
        val ads = ArrayList<View>()
        collectAds(view, ads)
        // Only containers visible right now are hidden and later restored, so ones already GONE or
        // INVISIBLE keep their state.
        val shown = ads.filter { it.visibility == View.VISIBLE }
        shown.forEach { it.visibility = View.GONE }
        // Re-measures and lays out at the current size and position, so the drawing reflects the
        // hidden ads without moving the view.
        view.measure(View.MeasureSpec.makeMeasureSpec(view.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(view.height, View.MeasureSpec.EXACTLY))
        view.layout(view.left, view.top, view.right, view.bottom)
        // Bitmap.createBitmap throws on a zero size, so a view not yet laid out gives a 1×1 bitmap
        // instead.
        val width = view.width.coerceAtLeast(1)
        val height = view.height.coerceAtLeast(1)
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
        // Runs after drawing so the ads reappear on screen. The bitmap already holds the version
        // without them.
        shown.forEach { it.visibility = View.VISIBLE }
    }

    /** 截取整个页面 */
    fun prepare(activity: Activity) = capture(activity.window.decorView)

    /**
     * Depth-first walk over the root and all its descendants.
     */
    private fun collectAds(view: View, out: MutableList<View>) {
        if (view.id == R.id.ll_ad_content) out.add(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) collectAds(view.getChildAt(i), out)
    }
}

/**
 * 首页城市页：ViewPager2 的页面列表（与 HomeContainerViewModel.fragments 为同一个列表）。
 * 页面 id 取自 Fragment 本身，所以替换、插入页面后各页重新创建
 */
class HomePageAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle, fragments: MutableList<Fragment>) :
    FragmentStateAdapter(fragmentManager, lifecycle) {
    /**
     * This is the same list object the constructor or setFragments received, so changes made here
     * are seen by whoever else holds it.
     */
    var fragments: MutableList<Fragment> = fragments
        private set

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment = fragments[position]

    /**
     * An identity-hash id means putting a different fragment at a position gives a new id, so the
     * page is recreated. containsItem uses the same hash so FragmentStateAdapter can tell which
     * saved pages still exist.
     */
    override fun getItemId(position: Int): Long = System.identityHashCode(fragments[position]).toLong()

    override fun containsItem(itemId: Long): Boolean = fragments.any { System.identityHashCode(it).toLong() == itemId }

    fun setFragments(list: List<Fragment>) {
        // When the cast succeeds, the passed list object itself is kept, so later edits through
        // this adapter change the caller's list too.
        fragments = list as? MutableList<Fragment> ?: list.toMutableList()
        notifyDataSetChanged()
    }

    fun insertFragment(fragment: Fragment, index: Int) {
        fragments.add(index, fragment)
        notifyDataSetChanged()
    }

    fun addFragment(fragment: Fragment) {
        fragments.add(fragment)
        notifyDataSetChanged()
    }

    fun removeFragments(list: List<Fragment>) {
        fragments.removeAll(list)
        notifyDataSetChanged()
    }

    fun clear() {
        fragments.clear()
        notifyDataSetChanged()
    }
}
