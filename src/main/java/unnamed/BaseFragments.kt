package unnamed

import androidx.fragment.app.Fragment
import com.jallenia.ad.SQAdBridge
import com.jallenia.weather.AdBaseActivity
import com.jallenia.weather.base.AdBaseFragment
import com.jallenia.weather.base.AdBaseLazyFragment

/** 带广告的 Fragment 基类（各页面引用的名字） */
typealias BaseFragment<VM, DB> = AdBaseFragment<VM, DB>
typealias BaseVmDbFragment<VM, DB> = AdBaseFragment<VM, DB>
typealias BaseLazyFragment<VM, DB> = AdBaseLazyFragment<VM, DB>

/** 所在 Activity 的广告桥接 */
fun Fragment.getAdBridge(): SQAdBridge = (requireActivity() as AdBaseActivity<*, *>).adBridge
