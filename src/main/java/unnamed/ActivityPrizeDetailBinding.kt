package unnamed

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/** Binding for layout/activity_prize_detail.xml, made by the data-binding mapper. */
class ActivityPrizeDetailBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root)
