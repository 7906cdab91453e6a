// Stand-in for the Pangle content SDK's (com.bytedance.sdk.dp, not served) widget: a screen of
// content the app adds as a fragment. Its news feed is a plain placeholder labelled 资讯, as the
// feed-ad stand-ins show 广告.
package com.bytedance.sdk.dp

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment

interface IDPWidget {
    val fragment: Fragment
}

/** The content SDK's entry: makes its widgets. */
object DPSdk {
    fun createNewsWidget(): IDPWidget = object : IDPWidget {
        override val fragment: Fragment = NewsFeedFragment()
    }
}

/** The news feed: a light blue block labelled 资讯. */
class NewsFeedFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(inflater.context).apply {
            text = "资讯"
            gravity = Gravity.CENTER
            setTextColor(Color.DKGRAY)
            setBackgroundColor(0xFFD6EAF8.toInt())
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (300 * resources.displayMetrics.density).toInt())
        }
}
