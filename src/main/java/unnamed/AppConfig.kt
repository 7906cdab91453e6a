package unnamed

/**
 * 启动页用的渠道，同 ChannelHelper.getRealChannel()
 */
object AppConfig {
    fun getChannel(): String = ChannelHelper.getRealChannel()
}
