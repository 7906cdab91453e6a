/*
 * Resets the signed-in member info to null and the point info to an empty PointInfoBean. It then
 * deletes everything inside the app cache directory but keeps the directory itself. If listFiles
 * returns null, no files are touched.
 */
package unnamed

import com.jallenia.base.config.PointInfoHelper
import com.jallenia.base.data.bean.PointInfoBean
import com.jallenia.base.manager.LoginManager
import com.jallenia.base.util.Utils

/**
 * 换账号（退出登录、注销）时清掉上一个账号的数据：会员信息、金币信息和缓存目录
 */
object DataCacheManager {
    fun clearCache() {
        LoginManager.setMemberInfo(null)
        PointInfoHelper.pointInfo = PointInfoBean()
        Utils.getApp().cacheDir.listFiles()?.forEach { it.deleteRecursively() }
    }
}
