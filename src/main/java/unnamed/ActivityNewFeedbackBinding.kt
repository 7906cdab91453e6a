/*
 * Binds the feedback form's views once at construction: two lists, the text and contact fields, a
 * counter label, an image view, and back and submit controls.
 */
package unnamed

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.jallenia.lucky.R

/** Binding for layout/activity_new_feedback.xml, made by the data-binding mapper. */
class ActivityNewFeedbackBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root) {
    /**
     * Back and submit are typed as plain View, so callers get only View methods such as click
     * listeners, whatever widget the layout uses for them.
     */
    val ivBack: View = root.findViewById(R.id.iv_back)
    val rvCategory: RecyclerView = root.findViewById(R.id.rv_category)
    val rvQuickDesc: RecyclerView = root.findViewById(R.id.rv_quick_desc)
    val etContent: EditText = root.findViewById(R.id.et_content)
    val tvCount: TextView = root.findViewById(R.id.tv_count)
    val ivPic: ImageView = root.findViewById(R.id.iv_pic)
    val etContact: EditText = root.findViewById(R.id.et_contact)
    val tvSubmit: View = root.findViewById(R.id.tv_submit)
}
