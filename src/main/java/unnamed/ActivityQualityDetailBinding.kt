package unnamed

import android.view.View
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding

/** Binding for layout/activity_quality_detail.xml, made by the data-binding mapper. */
class ActivityQualityDetailBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root)
