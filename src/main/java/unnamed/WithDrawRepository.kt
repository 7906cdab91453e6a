/*
 * Builds the fixed withdrawal tiers from amounts in cents.
 */
package unnamed

import com.jallenia.base.base.BaseRepository
import com.jallenia.base.data.bean.WithDrawItem

/**
 * 提现档位（本地表）：0.3 元起，1 元 = 10000 金币
 */
class WithDrawRepository : BaseRepository<WithDrawItem>() {
    private val cents = listOf(30, 100, 500, 1000, 2000, 5000, 10000, 20000)

    fun getWithDrawItems(): List<WithDrawItem> = cents.map {
        // E.g. 30 cents gives code "w30", 0.3 yuan formatted by MoneyFormatter, and 3000 points.
        WithDrawItem(uniqueCode = "w$it", money = MoneyFormatter.format(it / 100f), point = it * 100)
    }
}
