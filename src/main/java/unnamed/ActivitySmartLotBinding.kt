/*
 * Binds the draw screen's views once at construction: a title bar, a date label, draw and drawing
 * labels, and a result area holding name, level, poem and explanation texts.
 */
package unnamed

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.jallenia.lucky.R

/** Binding for layout/activity_smart_lot.xml, made by the data-binding mapper. */
class ActivitySmartLotBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root) {
    val ivBack: ImageView = root.findViewById(R.id.ivBack)
    val tvTitle: TextView = root.findViewById(R.id.tvTitle)
    val tvLotDate: TextView = root.findViewById(R.id.tv_lot_date)
    val tvDrawLot: TextView = root.findViewById(R.id.tv_draw_lot)
    val tvDrawing: TextView = root.findViewById(R.id.tv_drawing)
    /**
     * Typed as plain View, so the result area can be shown or hidden without knowing its widget
     * class.
     */
    val llSignResult: View = root.findViewById(R.id.ll_sign_result)
    val tvSignName: TextView = root.findViewById(R.id.tv_sign_name)
    val tvSignLevel: TextView = root.findViewById(R.id.tv_sign_level)
    val tvSignPoem: TextView = root.findViewById(R.id.tv_sign_poem)
    val tvSignExplain: TextView = root.findViewById(R.id.tv_sign_explain)
}
