package unnamed

/**
 * 设备与登录：注册游客时用的设备号、登录成功后的处理
 */
object DeviceManager {
    /** 设备号，与 DeviceIdManager.getDeviceId() 相同 */
    fun getAndroidId(): String = DeviceIdManager.getDeviceId()

    /** 新账号登录后，设备号要再向服务端确认一次（MainViewModel.upgradeDeviceId） */
    fun onLoginSuccess() = DeviceIdManager.markDeviceIdUpgraded(false)
}
