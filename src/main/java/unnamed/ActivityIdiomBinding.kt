/*
 * Binds the idiom screen: a points line, a question, four option texts, and chance and reward
 * lines. Each view is looked up once from the inflated root.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.jallenia.lucky.R

/** Binding for layout/activity_idiom.xml, made by the data-binding mapper. */
class ActivityIdiomBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root) {
    val tvMyPoint: TextView = root.findViewById(R.id.tv_my_point)
    val tvQuestion: TextView = root.findViewById(R.id.tv_question)
    /**
     * The four options are separate fields, so any code that treats them as a group must list all
     * four itself.
     */
    val tvOption1: TextView = root.findViewById(R.id.tv_option1)
    val tvOption2: TextView = root.findViewById(R.id.tv_option2)
    val tvOption3: TextView = root.findViewById(R.id.tv_option3)
    val tvOption4: TextView = root.findViewById(R.id.tv_option4)
    val tvChances: TextView = root.findViewById(R.id.tv_chances)
    val tvExtraReward: TextView = root.findViewById(R.id.tv_extra_reward)
}
