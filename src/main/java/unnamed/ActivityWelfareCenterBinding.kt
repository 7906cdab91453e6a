/*
 * Exposes the welfare screen's single RecyclerView, rv_lottery, found under root when the binding
 * is created; a missing id fails construction.
 */
package unnamed

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.jallenia.lucky.R

/** Binding for layout/activity_welfare_center.xml, made by the data-binding mapper. */
class ActivityWelfareCenterBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root) {
    val rvLottery: RecyclerView = root.findViewById(R.id.rv_lottery)
}
