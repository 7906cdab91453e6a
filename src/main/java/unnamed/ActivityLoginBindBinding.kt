/*
 * Binds the login_bind layout: a back view, an agreement icon and text, phone and code inputs, a
 * send-code text and a login view. ivBack and tvLogin are typed as View, so setting their text or
 * image needs a cast.
 */
package unnamed

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.jallenia.lucky.R

/** Binding for layout/activity_login_bind.xml, made by the data-binding mapper. */
class ActivityLoginBindBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root) {
    val ivBack: View = root.findViewById(R.id.iv_back)
    val ivAgreement: ImageView = root.findViewById(R.id.iv_agreement)
    val tvAgreement: TextView = root.findViewById(R.id.tv_agreement)
    val etPhone: EditText = root.findViewById(R.id.et_phone)
    val etCode: EditText = root.findViewById(R.id.et_code)
    val tvSendCode: TextView = root.findViewById(R.id.tv_send_code)
    val tvLogin: View = root.findViewById(R.id.tv_login)
}
