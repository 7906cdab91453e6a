/*
 * Gates third-party SDK setup on a saved privacy consent flag, reached through the lazily built
 * singleton.
 */
package unnamed

import com.jallenia.base.util.MMKVUtil

/**
 * 第三方 SDK 的隐私闸门：用户同意隐私政策前只允许预初始化
 */
class SdkGate private constructor() {
    /**
     * True until agree() has stored the flag; an unset key reads as false.
     */
    fun shouldSkipSdkInit(): Boolean = !(MMKVUtil.get(KEY_AGREED, false) as Boolean)

    /** 用户同意了服务条款与隐私政策 */
    fun agree() {
        MMKVUtil.save(KEY_AGREED, true)
    }

    companion object {
        private const val KEY_AGREED = "privacy_agreed"
        val instance: SdkGate by lazy { SdkGate() }
    }
}
