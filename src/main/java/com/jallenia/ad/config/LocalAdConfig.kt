package com.jallenia.ad.config

/** The ads the app serves itself (from its own server) instead of an ad network. */
enum class LocalAdType { INSERT, SPLASH }

/**
 * 自营广告配置: which requests go to the self-served ads. A type's interval n gives every n-th
 * request to the self-served ad (1 = every request, 0 = never); the others go to the network.
 */
object LocalAdConfig {
    var splashInterval = 1
    var insertInterval = 1

    /** Whether request number [priority] (1, 2, …) of [type] is a self-served one. */
    fun isNeedLoad(priority: Int, type: LocalAdType): Boolean {
        val n = if (type == LocalAdType.SPLASH) splashInterval else insertInterval
        return n > 0 && priority % n == 0
    }
}
