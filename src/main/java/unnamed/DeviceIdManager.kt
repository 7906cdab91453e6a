/*
 * Returns one device id per install. The id is stored in MMKV on first use, taken from ANDROID_ID,
 * or a dash-free random UUID when that is null or empty. A separate MMKV flag records whether the
 * server has confirmed the id, and callers reset it to false after a login.
 */
package unnamed

import android.annotation.SuppressLint
import android.provider.Settings
import com.jallenia.base.util.MMKVUtil
import com.jallenia.base.util.Utils
import java.util.UUID

/**
 * 设备号：第一次取时生成（系统的 ANDROID_ID，没有时随机 UUID）并存进 MMKV，之后每次安装内不变；
 * 以及它是否已向服务端确认过（upgradeDeviceId）
 */
object DeviceIdManager {
    private const val KEY_DEVICE_ID = "device_id"
    private const val KEY_UPGRADED = "device_id_upgraded"

    /**
     * Synchronized so that two first calls cannot create and store different ids.
     */
    @SuppressLint("HardwareIds")
    @Synchronized
    fun getDeviceId(): String {
        // Relies on MMKVUtil.get returning a String for this key; an empty string means no id has
        // been stored yet.
        val saved = MMKVUtil.get(KEY_DEVICE_ID) as String
        if (saved.isNotEmpty()) return saved
        val androidId = Settings.Secure.getString(Utils.getApp().contentResolver, Settings.Secure.ANDROID_ID)
        // Without dashes, the UUID is 32 hex characters.
        val id = if (androidId.isNullOrEmpty()) UUID.randomUUID().toString().replace("-", "") else androidId
        MMKVUtil.save(KEY_DEVICE_ID, id)
        return id
    }

    /** 服务端已确认当前账号的设备号；新登录后置回 false */
    fun markDeviceIdUpgraded(upgraded: Boolean = true) = MMKVUtil.save(KEY_UPGRADED, upgraded)

    /** 服务端是否已确认当前设备号 */
    fun isDeviceIdUpgraded(): Boolean = MMKVUtil.get(KEY_UPGRADED, false) as Boolean
}
