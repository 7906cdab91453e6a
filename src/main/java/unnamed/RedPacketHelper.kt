package unnamed

import com.jallenia.startover_lib.repository.bean.RewardHistoryModel
import com.jallenia.startover_lib.repository.bean.SignBean
import java.util.Locale
import kotlin.math.roundToLong

/**
 * 红包规则: the first packet ever is the new-user packet (30元); each later one is a tenth of what
 * is left to the 100元 withdrawal line (at least 0.01元); ten packets a day.
 */
object RedPacketHelper {
    private const val NEW_USER_AMOUNT = 30.0
    private const val WITHDRAW_LINE = 100.0
    private const val DAILY_LIMIT = 10

    /** Starts today's sign record if today has none yet. */
    fun refreshData() {
        val list = getSignList()
        if (findSignBean(list) == null) {
            list.add(SignBean(RedPacketPref.getToday()))
            RedPacketPref.saveSignList(list)
        }
    }

    fun getSignList(): MutableList<SignBean> = RedPacketPref.getSignList()

    /** Today's record in [list]. */
    fun findSignBean(list: List<SignBean>): SignBean? = list.find { it.day == RedPacketPref.getToday() }

    /** The next packet's amount, 0.0 when today's packets are used up or the line is reached. */
    fun getRewardAmount(list: List<SignBean>): Double {
        val today = findSignBean(list) ?: return 0.0
        if (today.signCount >= DAILY_LIMIT) return 0.0
        if (list.sumOf { it.signCount } == 0) return NEW_USER_AMOUNT
        val left = WITHDRAW_LINE - RedPacketPref.getRemaining()
        return if (left <= 0) 0.0 else maxOf(0.01, cents(left / 10)).coerceAtMost(left)
    }

    /** Counts the packet on [bean] (today's record in [list]) and adds [amount] to the savings. */
    fun applyReward(amount: Double, bean: SignBean, list: MutableList<SignBean>) {
        bean.signCount++
        RedPacketPref.saveSignList(list)
        RedPacketPref.setRemaining(cents(RedPacketPref.getRemaining() + amount))
    }

    /** Puts [models] at the top of the history. */
    fun saveRewardHistory(models: MutableList<RewardHistoryModel>) {
        RedPacketPref.saveRewardHistory(models + RedPacketPref.getRewardHistory())
    }

    /** 金额，两位小数，如 30.00 */
    fun formatAmount(amount: Double): String = String.format(Locale.CHINA, "%.2f", amount)

    /** 记录里的金额，如 +30.00元 */
    fun formatHistoryAmount(amount: Double): String = "+" + RedPacketPref.yuanFormat(amount)

    private fun cents(amount: Double): Double = (amount * 100).roundToLong() / 100.0
}
