/*
 * Sets and cancels exact alarms that fire NotificationReceiver's PendingIntent for a
 * NotificationType.Scheduled. Cancelling relies on getPendingIntent returning a matching
 * PendingIntent for the same type.
 */
package no.evralia.cardboard.notify

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.content.Context
import android.os.Build
import android.util.Log

import com.google.firebase.crashlytics.FirebaseCrashlytics

class NotificationScheduler(private val context: Context) {

    /**
     * If the system service is unavailable this stays null, and scheduling and cancelling then do
     * nothing.
     */
    private val alarmManager: AlarmManager? = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager?

    @SuppressLint("MissingPermission")
    fun scheduleNotification(notificationType: NotificationType.Scheduled) {
        if (notificationType.shouldBeScheduled()) {
            val triggerDate = notificationType.getTriggerDate()
            val pendingIntent = NotificationReceiver.getPendingIntent(context, notificationType)

            // From Android M, setExactAndAllowWhileIdle still fires during Doze. RTC_WAKEUP uses
            // wall-clock time and wakes the device.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager?.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerDate.time, pendingIntent)
            } else {
                alarmManager?.setExact(AlarmManager.RTC_WAKEUP, triggerDate.time, pendingIntent)
            }
        } else {
            Log.w(
                "NotificationScheduler",
                "Notification ${notificationType::class.java.simpleName}.shouldBeScheduled() = false. This notification will not be scheduled!"
            )
        }
    }

    fun cancelScheduledNotification(notificationType: NotificationType.Scheduled) {
        val pendingIntent = NotificationReceiver.getPendingIntent(context, notificationType)
        // Cancels both the PendingIntent and any alarm holding it. Failures are printed and
        // reported to Crashlytics instead of being thrown to the caller.
        try {
            pendingIntent.cancel()
            alarmManager?.cancel(pendingIntent)
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }
}
