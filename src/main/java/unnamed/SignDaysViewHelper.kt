/*
 * Fills the seven sign-in day cells from the task center data, marking signed days and offering a
 * double-reward label on today's cell.
 */
package unnamed

import android.view.View
import android.widget.TextView
import com.jallenia.ad.SQAdManager
import com.jallenia.base.data.bean.TaskCenterData
import com.jallenia.lucky.R

/**
 * 七天签到格：已签的格子选中；今天已签、未翻倍且有广告时，今天的格子显示“翻倍”
 */
object SignDaysViewHelper {
    fun bindSignDays(views: ArrayList<View>, data: TaskCenterData) {
        // 今天（已签时）或明天（未签时）是第 continuityDays 格，满 7 天后停在最后一格
        val signedCount = data.continuityDays.coerceIn(0, 7)
        // E.g. continuityDays 3 gives cells 0..2 selected and today index 2; 9 caps at 7 selected
        // and index 6; 0 gives no selection and index 0.
        val today = (data.continuityDays - 1).coerceIn(0, 6)
        views.forEachIndexed { i, view ->
            view.isSelected = i < signedCount
            view.findViewById<TextView>(R.id.tv_sign_day).text = "${i + 1}天"
            val point = data.signPointList.getOrNull(i) ?: 0
            // Only when today is signed, not yet doubled and ads are shown does the cell say "翻倍"
            // instead of its points.
            val canDouble = i == today && data.signed == 1 && data.doubleSigned == 0 && SQAdManager.isShowAd()
            view.findViewById<TextView>(R.id.tv_sign_point).text = if (canDouble) "翻倍" else "+$point"
            view.setBackgroundColor(if (view.isSelected) 0xFFFFC107.toInt() else 0xFFEEEEEE.toInt())
        }
    }
}
