/*
 * Binds three text views of the video wrapper screen, a tip, a count and a play label, found by id
 * under root when the binding is built.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.jallenia.lucky.R

/** Binding for layout/activity_wrapper_video.xml, made by the data-binding mapper. */
class ActivityWrapperVideoBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root) {
    val tvVideoTip: TextView = root.findViewById(R.id.tv_video_tip)
    val tvVideoCount: TextView = root.findViewById(R.id.tv_video_count)
    val tvPlay: TextView = root.findViewById(R.id.tv_play)
}
