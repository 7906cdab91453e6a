package unnamed

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jallenia.base.util.MMKVUtil
import com.jallenia.base.util.TimeUtil
import com.jallenia.startover_lib.repository.bean.RewardHistoryModel
import com.jallenia.startover_lib.repository.bean.SignBean
import java.util.Locale

/**
 * 红包本地数据 (MMKV): each day's sign record, the amount saved toward a withdrawal (元) and the
 * reward history, newest first.
 */
object RedPacketPref {
    private const val KEY_SIGN_LIST = "startover_sign_list"
    private const val KEY_REMAINING = "startover_remaining"
    private const val KEY_HISTORY = "startover_reward_history"
    private val gson = Gson()

    /** 金额，两位小数带“元”，如 37.50元 */
    fun yuanFormat(amount: Double): String = String.format(Locale.CHINA, "%.2f元", amount)

    fun getToday(): String = TimeUtil.currDayString

    /** The record of [today], or null before today's first packet. */
    fun getSignBean(today: String): SignBean? = getSignList().find { it.day == today }

    fun getSignList(): MutableList<SignBean> =
        gson.fromJson(MMKVUtil.get(KEY_SIGN_LIST, "[]") as String, object : TypeToken<MutableList<SignBean>>() {}.type)

    fun saveSignList(list: List<SignBean>) = MMKVUtil.save(KEY_SIGN_LIST, gson.toJson(list))

    /** 已攒金额 (元)，满 100 可提现 */
    fun getRemaining(): Double = (MMKVUtil.get(KEY_REMAINING, "0") as String).toDouble()

    fun setRemaining(amount: Double) = MMKVUtil.save(KEY_REMAINING, amount.toString())

    fun getRewardHistory(): MutableList<RewardHistoryModel> =
        gson.fromJson(MMKVUtil.get(KEY_HISTORY, "[]") as String, object : TypeToken<MutableList<RewardHistoryModel>>() {}.type)

    fun saveRewardHistory(list: List<RewardHistoryModel>) = MMKVUtil.save(KEY_HISTORY, gson.toJson(list))
}
