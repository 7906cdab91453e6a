package com.jallenia.weather.util

import android.app.Dialog

/**
 * Singleton (Dialog) -> Unit that leaves the given dialog untouched.
 */
internal object VipFailEmptyDialogAction : (Dialog) -> Unit {
    override fun invoke(dialog: Dialog) = Unit
}
