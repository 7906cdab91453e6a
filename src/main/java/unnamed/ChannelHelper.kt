/*
 * Returns the channel string from AppInfo unchanged.
 */
package unnamed

import com.jallenia.base.config.AppInfo

/**
 * 上报给服务端的渠道（realChannel）
 */
object ChannelHelper {
    fun getRealChannel(): String = AppInfo.channel
}
