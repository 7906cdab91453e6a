/*
 * Builds silent notifications on one channel whose ID is the app's package name. On Android O and
 * later each builder first calls createChannel. createChannel registers the channel once per
 * helper instance, with lights, vibration and sound off and private lock-screen visibility. Older
 * versions use the builder that takes no channel. buildNotification returns a plain auto-cancel
 * notification with the app logo, and buildCustomNotification adds two RemoteViews and a content
 * intent. manager exposes the system service so callers can post what these methods build.
 */
package unnamed

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import android.widget.RemoteViews
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import com.jallenia.weather.App
import com.nirvana.tools.core.AppUtils
import com.qq.e.R

class NotificationHelper(val context: Context) : ContextWrapper(context) {


    private val notificationManager: NotificationManager =
        getSystemService(NOTIFICATION_SERVICE) as NotificationManager

    /**
     * The ID is read from the application context, so every helper instance uses the same channel
     * ID.
     */
    private val channelId: String = AppUtils.getPackageName(App.appContext())


    /**
     * Stays null until the first build on O or later, then is reused so later builds skip
     * registration.
     */
    private var channel: NotificationChannel? = null

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createChannel() {
        if (channel == null) {
            channel =
                NotificationChannel(
                    channelId,
                    resources.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT
                )
            channel?.enableLights(false)
            channel?.enableVibration(false)
            // On O and later the channel's settings decide sound and vibration, so they are turned
            // off here as well as on the builder.
            channel?.setSound(null, null)
            channel?.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            // All settings are applied before this call because the system keeps most channel
            // settings fixed once the channel is registered.
            notificationManager.createNotificationChannel(channel!!)
        }
    }

    // 普通通知
    fun buildNotification() : Notification {
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel()
            NotificationCompat.Builder(context,channelId)

        } else {
            NotificationCompat.Builder(context)
        }

        return builder.apply {
            // VISIBILITY_SECRET keeps this notification off a secure lock screen entirely.
            setVisibility(NotificationCompat.VISIBILITY_SECRET)
            setSmallIcon(com.jallenia.lucky.R.drawable.icon_logo)
            setWhen(System.currentTimeMillis())
            setAutoCancel(true)
            setSound(null)
            setVibrate(LongArray(0))
        }.build()
    }

    val manager: NotificationManager
        get() = notificationManager

    /**
     * 自定义通知栏
     */
    fun buildCustomNotification(
        customRemoteViews: RemoteViews,
        bigRemoteViews: RemoteViews,
        intent: PendingIntent
    ): Notification {
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel()
            NotificationCompat.Builder(context,channelId)
        } else {
            NotificationCompat.Builder(context)
        }
        return builder.apply {
            // The compact view and the expanded view are set separately, and the expanded one
            // shows when the user expands the notification.
            setCustomContentView(customRemoteViews)
            setCustomBigContentView(bigRemoteViews)
            // Tapping the body fires this intent, and setAutoCancel then removes the notification.
            setContentIntent(intent)
            setSmallIcon(com.jallenia.lucky.R.drawable.icon_logo)
            setWhen(System.currentTimeMillis())
            setAutoCancel(true)
            setSound(null)
            setVibrate(LongArray(0))
        }.build()
    }



}
