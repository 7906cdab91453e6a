/*
 * Binds the login_wx layout: back, the agreement icon and text, and two login-choice views typed
 * as plain View. Each is looked up once from the inflated root, and construction fails if any id
 * is missing.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.jallenia.lucky.R

/** Binding for layout/activity_login_wx.xml, made by the data-binding mapper. */
class ActivityLoginWxBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root) {
    val ivBack: View = root.findViewById(R.id.iv_back)
    val ivAgreement: ImageView = root.findViewById(R.id.iv_agreement)
    val tvAgreement: TextView = root.findViewById(R.id.tv_agreement)
    val tvWechatLogin: View = root.findViewById(R.id.tv_wechat_login)
    val tvPhoneLogin: View = root.findViewById(R.id.tv_phone_login)
}
