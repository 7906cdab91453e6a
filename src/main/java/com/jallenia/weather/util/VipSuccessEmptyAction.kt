package com.jallenia.weather.util

/**
 * Singleton no-argument callback that returns Unit and does nothing else.
 */
internal object VipSuccessEmptyAction : () -> Unit {
    override fun invoke() = Unit
}
