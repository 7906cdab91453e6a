/*
 * Holds the share screen's back button and share image view, both looked up under root once when
 * the binding is created.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.jallenia.lucky.R

/** Binding for layout/activity_share.xml, made by the data-binding mapper. */
class ActivityShareBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root) {
    val ivBack: ImageView = root.findViewById(R.id.iv_back)
    val ivShareImage: ImageView = root.findViewById(R.id.iv_share_image)
}
