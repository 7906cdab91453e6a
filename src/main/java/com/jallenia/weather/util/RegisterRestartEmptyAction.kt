package com.jallenia.weather.util

/**
 * Singleton no-argument callback that does nothing when invoked.
 */
internal object RegisterRestartEmptyAction : () -> Unit {
    override fun invoke() = Unit
}
