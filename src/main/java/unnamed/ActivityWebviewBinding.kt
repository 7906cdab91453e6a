/*
 * Binds the web page screen's back button, title and WebView, all found by id under root once when
 * the binding is constructed.
 */
package unnamed

import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.jallenia.lucky.R

/** Binding for layout/activity_webview.xml, made by the data-binding mapper. */
class ActivityWebviewBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root) {
    val ivBack: ImageView = root.findViewById(R.id.ivBack)
    val tvTitle: TextView = root.findViewById(R.id.tvTitle)
    /**
     * Typed as WebView so callers can load pages and set its options without a cast.
     */
    val webView: WebView = root.findViewById(R.id.web_view)
}
