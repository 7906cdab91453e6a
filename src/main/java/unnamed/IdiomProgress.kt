/*
 * Per-user idiom quiz progress in MMKV: the question to show (from 1) and an answer count. clear
 * and save only stage values in a map, which commit writes and empties. Both read MMKV rather than
 * the staged values, so two saves before one commit stage the same count+1.
 */
package unnamed

import com.jallenia.base.manager.LoginManager
import com.jallenia.base.util.MMKVUtil

/**
 * 猜成语进度（按用户存在 MMKV）：当前题号，以及作答的题数。
 * save 记一次作答、clear 表示本题已答对（下一题换新题），commit 写入；nextNumber 为要出的题号
 */
object IdiomProgress {
    private val pending = HashMap<String, Any>()

    private fun numberKey(id: String) = "idiom_number_$id"

    private fun countKey(id: String) = "idiom_count_$id"

    /** 要出的题号（从 1 开始） */
    fun nextNumber(): Int = MMKVUtil.get(numberKey(LoginManager.getUserId()), 1) as Int

    /** 本题答对：之后出下一题 */
    fun clear(id: String) {
        pending[numberKey(id)] = (MMKVUtil.get(numberKey(id), 1) as Int) + 1
    }

    /** 记一次作答 */
    fun save(id: String) {
        pending[countKey(id)] = count(id) + 1
    }

    fun commit() {
        pending.forEach { (key, value) -> MMKVUtil.save(key, value) }
        pending.clear()
    }

    /** 作答的题数 */
    fun count(id: String): Int = MMKVUtil.get(countKey(id), 0) as Int
}
