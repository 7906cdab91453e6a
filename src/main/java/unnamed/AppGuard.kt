package unnamed

import android.os.Looper

/** Fails fast when a startover dialog is built off the main thread. */
object AppGuard {
    fun check() {
        check(Looper.myLooper() == Looper.getMainLooper()) { "startover_lib dialogs are built on the main thread" }
    }
}
