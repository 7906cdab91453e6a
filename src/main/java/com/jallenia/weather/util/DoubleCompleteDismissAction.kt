/*
 * Singleton (Dialog) -> Unit callback that only dismisses the dialog it receives.
 */
package com.jallenia.weather.util

import android.app.Dialog

internal object DoubleCompleteDismissAction : (Dialog) -> Unit {
    override fun invoke(dialog: Dialog) {
        dialog.dismiss()
    }
}
