/*
 * Binds the withdraw screen's point and money labels, an option list, a withdraw label and a guide
 * label, each found under root at construction.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.jallenia.lucky.R

/** Binding for layout/activity_withdraw.xml, made by the data-binding mapper. */
class ActivityWithdrawBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root) {
    /**
     * All five fields are non-null and looked up once; they are not refreshed if the tree under
     * root changes.
     */
    val tvPoint: TextView = root.findViewById(R.id.tv_point)
    val tvMoney: TextView = root.findViewById(R.id.tv_money)
    val rvWithdraw: RecyclerView = root.findViewById(R.id.rv_withdraw)
    val tvWithdraw: TextView = root.findViewById(R.id.tv_withdraw)
    val tvGuide: TextView = root.findViewById(R.id.tv_guide)
}
