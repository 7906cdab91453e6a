/*
 * A no-op function object, used as the interstitial's third callback.
 */
package com.jallenia.weather.ui.city.activity

object EmptyAction : () -> Unit {
    override fun invoke() {
    }
}
