package no.evralia.cardboard.notify

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Receives the alarms NotificationScheduler sets and posts the notification each one carries.
 */
class NotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        (intent.getSerializableExtra(EXTRA_NOTIFICATION_TYPE) as? NotificationType.Scheduled)?.let {
            NotificationFacade(context).showNotification(it)
        }
    }

    companion object {
        private const val EXTRA_NOTIFICATION_TYPE = "EXTRA_NOTIFICATION_TYPE"

        /**
         * The request code is the type's notification id, so each scheduled notification has its
         * own PendingIntent, and building it again for the same type gives one equal to it.
         */
        fun getPendingIntent(context: Context, notificationType: NotificationType.Scheduled): PendingIntent {
            val intent = Intent(context, NotificationReceiver::class.java)
                .putExtra(EXTRA_NOTIFICATION_TYPE, notificationType)
            return PendingIntent.getBroadcast(
                context, notificationType.notificationId, intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        }
    }
}
