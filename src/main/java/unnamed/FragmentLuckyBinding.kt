/*
 * Looks up the lucky page's views once, from the root: a lottery view, the rule and exchange
 * buttons, marquee and progress texts, an ad ViewGroup and a ProgressBar. Non-null properties make
 * a missing id throw during construction.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.jallenia.lucky.R

/** Binding for layout/fragment_lucky.xml, made by the data-binding mapper. */
class FragmentLuckyBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root) {
    val viewLottery: View = root.findViewById(R.id.view_lottery)
    val ruleButton: View = root.findViewById(R.id.rule_button)
    val exchangeButton: View = root.findViewById(R.id.exchange_button)
    val tvMarquee: TextView = root.findViewById(R.id.tv_marquee)
    val tvProgress: TextView = root.findViewById(R.id.tv_progress)
    val adContainer: ViewGroup = root.findViewById(R.id.ad_container)
    val progressBar: ProgressBar = root.findViewById(R.id.progress_bar)
}
