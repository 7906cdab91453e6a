/*
 * Looks up the prize detail screen's six text views under root when the binding is constructed, so
 * each field is ready as soon as the object exists.
 */
package unnamed

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.jallenia.lucky.R

/** Binding for layout/activity_prize_detail.xml, made by the data-binding mapper. */
class ActivityPrizeDetailBinding(component: DataBindingComponent?, root: View) : ViewDataBinding(component, root) {
    /**
     * All fields are TextView; a layout view of another type under one of these ids fails the cast
     * at construction.
     */
    val tvPrizeTitle: TextView = root.findViewById(R.id.tv_prize_title)
    val tvPrize: TextView = root.findViewById(R.id.tv_prize)
    val tvJoinNumber: TextView = root.findViewById(R.id.tv_join_number)
    val tvJoinProgress: TextView = root.findViewById(R.id.tv_join_progress)
    val tvJoin: TextView = root.findViewById(R.id.tv_join)
    val tvTicketCodes: TextView = root.findViewById(R.id.tv_ticket_codes)
}
