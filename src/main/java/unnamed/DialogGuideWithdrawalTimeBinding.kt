/*
 * Wraps the guide dialog's root and looks up tv_know once, at construction. A missing id throws
 * NullPointerException there.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.jallenia.lucky.R

/** Binding for layout/dialog_guide_withdrawal_time.xml, made by the data-binding mapper. */
class DialogGuideWithdrawalTimeBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root) {
    val tvKnow: TextView = root.findViewById(R.id.tv_know)
}
