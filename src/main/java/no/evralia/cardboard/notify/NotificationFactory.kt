/*
 * Builds each Android Notification the app shows: push messages, parking status, reminder and end,
 * card expiry, beacon zone entry and foreground beacon scanning. Every public builder starts from
 * getDefaultNotification, picks a channel id string, sets its texts and usually a BigTextStyle,
 * and attaches a PendingIntent that opens StartupActivity, sometimes with a destination name. Each
 * of those PendingIntents comes from createPendingIntent, which derives its request code from the
 * destination extra. The builders only return the Notification; none of them posts it.
 */
package no.evralia.cardboard.notify

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import java.util.Date

import no.evralia.cardboard.StartupActivity
import no.evralia.cardboard.beacon.BeaconNotificationManager
import no.evralia.cardboard.beacon.BeaconPayManager
import no.evralia.cardboard.beacon.domain.BeaconEvent
import no.evralia.cardboard.main.parking.Parking
import no.evralia.cardboard.push.message.PushMessage
import no.evralia.cardboard.push.message.PushMessageType
import no.evralia.cardboard.utils.date.DateFormatter
import no.evralia.parko.lillestrom.R

object NotificationFactory {

    /**
     * Shared base for every builder: brand color, small and large icon, and DEFAULT_ALL for sound,
     * vibration and lights. A later setDefaults call replaces DEFAULT_ALL rather than adding to
     * it, as the parking status builder does. The launcher bitmap is decoded again on every call.
     */
    private fun getDefaultNotification(context: Context, channel: String): NotificationCompat.Builder {
        return NotificationCompat.Builder(context, channel)
            .setDefaults(Notification.DEFAULT_ALL)
            .setColor(ContextCompat.getColor(context, R.color.brandColor))
            .setSmallIcon(R.drawable.ic_notify_parking)
            .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
    }

    internal fun buildPushNotification(context: Context, pushMessage: PushMessage): Notification {
        // A null or empty subject falls back to the app name, so the title and ticker are never
        // blank.
        val title = if (pushMessage.subject.isNullOrEmpty()) {
            context.getString(R.string.app_name)
        } else {
            pushMessage.subject
        }
        val message = pushMessage.body

        // Auto-cancel removes the notification once tapped. BigTextStyle lets a long body expand
        // past one line. The tap target depends on the push type and is chosen by
        // getIntendedDestinationForPushType.
        val builder = getDefaultNotification(
            context,
            "no.evralia.parko.lillestromNotificationChannelCreator.PUSH_CHANNEL_ID_v2"
        )
            .setAutoCancel(true)
            .setTicker(title)
            .setContentTitle(title)
            .setContentText(message)
            .setContentIntent(createStartupFromPushIntent(context, pushMessage.pushEvent.type))
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
        return builder.build()
    }

    @JvmStatic
    fun buildParkingStatusNotification(context: Context, parking: Parking): Notification {
        val title = context.getString(R.string.app_name)
        // Reg number and zone id form the summary line shown under the expanded text.
        val parkingVehicleLabelText =
            context.getString(R.string.notification_parking_vehicle_label, parking.regNumber, parking.displayZoneId)
        val contentText = context.getString(
            R.string.active_parking_endtime_label_expires,
            DateFormatter.getFormattedDateTime(parking.endDate.time, true)
        )
        // Ongoing with no auto-cancel, so it stays until code cancels it. DEFAULT_VIBRATE replaces
        // the base DEFAULT_ALL, and setSilent keeps a repost of the status from alerting again.
        val builder = getDefaultNotification(
            context,
            "no.evralia.parko.lillestromNotificationChannelCreator.PARKING_STATUS_CHANNEL_ID_v2"
        )
            .setContentTitle(title)
            .setDefaults(Notification.DEFAULT_VIBRATE)
            .setSilent(true)
            .setAutoCancel(false)
            .setOngoing(true)
            .setContentText(contentText)
            .setContentIntent(createStartupIntent(context))
            .setStyle(createRichNotificationStyleForParking(title, contentText, parkingVehicleLabelText))
        return builder.build()
    }

    @JvmStatic
    fun buildParkingReminderNotification(context: Context, parking: Parking): Notification {
        val title = context.getString(R.string.app_name)
        // The remaining-time format argument is the fixed string "10", not derived from the
        // parking. No content intent is set, so only the action button opens the app, and that
        // button has no icon (0).
        val builder = getDefaultNotification(
            context,
            "no.evralia.parko.lillestromNotificationChannelCreator.PARKING_REMINDER_CHANNEL_ID_v2"
        )
            .setAutoCancel(false)
            .setContentTitle(title)
            .setContentText(
                String.format(
                    context.getString(R.string.notification_parking_expires_in),
                    parking.regNumber,
                    "10"
                )
            )
            .addAction(
                0,
                context.getString(R.string.card_extend_cap),
                createStartupIntent(context)
            )
        return builder.build()
    }

    @JvmStatic
    fun buildParkingEndedNotification(context: Context, parking: Parking): Notification {
        val title = context.getString(R.string.app_name)
        val parkingVehicleLabelText =
            context.getString(R.string.notification_parking_vehicle_label, parking.regNumber, parking.displayZoneId)
        // Same layout as the status notification, but not ongoing, so the user can swipe it away.
        val contentText = context.getString(
            R.string.notification_parking_expired,
            DateFormatter.getFormattedDateTime(parking.endDate.time, true)
        )
        val builder = getDefaultNotification(
            context,
            "no.evralia.parko.lillestromNotificationChannelCreator.PARKING_ENDED_CHANNEL_ID_v2"
        )
            .setAutoCancel(false)
            .setContentTitle(title)
            .setContentText(contentText)
            .setContentIntent(createStartupIntent(context))
            .setStyle(createRichNotificationStyleForParking(title, contentText, parkingVehicleLabelText))
        return builder.build()
    }

    @JvmStatic
    fun buildCreditCardReminderNotification(context: Context, sourceName: String, expiryDate: Date): Notification {
        val notifyText: String = createNotifyTextForCreditCardReminder(context, sourceName, expiryDate)
        // Both card builders share the credit card expiry channel and open the payment list
        // destination.
        val builder = getDefaultNotification(
            context,
            "no.evralia.parko.lillestromNotificationChannelCreator.CREDIT_CARD_EXPIRY_CHANNEL_ID_v2"
        )
            .setAutoCancel(false)
            .setContentTitle(sourceName)
            .setContentText(notifyText)
            .setContentIntent(createPaymentIntent(context))
            .setStyle(createRichNotificationStyleForCreditCard(sourceName, notifyText))
        return builder.build()
    }

    @JvmStatic
    fun buildCreditCardExpiredNotification(context: Context, sourceName: String): Notification {
        // String.format uses the default locale to fill the card name into the expired text.
        val notifyText = String.format(context.getString(R.string.payment_card_expired), sourceName)
        val builder = getDefaultNotification(
            context,
            "no.evralia.parko.lillestromNotificationChannelCreator.CREDIT_CARD_EXPIRY_CHANNEL_ID_v2"
        )
            .setAutoCancel(false)
            .setContentTitle(sourceName)
            .setContentText(notifyText)
            .setContentIntent(createPaymentIntent(context))
            .setStyle(createRichNotificationStyleForCreditCard(sourceName, notifyText))
        return builder.build()
    }

    @JvmStatic
    fun buildEnteredParkingZoneNotification(context: Context, beaconEvent: BeaconEvent): Notification {
        val subject = beaconEvent.subject
        val text = beaconEvent.text
        // BeaconNotificationManager supplies the tap target. No style is set, so the text shows as
        // a single line.
        val productPurchaseActivityIntent = BeaconNotificationManager.createProductPurchaseActivityIntent(
            context,
            beaconEvent
        )
        val builder = getDefaultNotification(
            context,
            "no.evralia.parko.lillestromNotificationChannelCreator.ENTERED_PARKING_ZONE_CHANNEL_ID_v2"
        )
            .setAutoCancel(true)
            .setContentTitle(subject)
            .setContentText(text)
            .setContentIntent(productPurchaseActivityIntent)
        return builder.build()
    }

    @JvmStatic
    fun buildBeaconScanningInForegroundNotification(
        context: Context,
        pendingIntent: PendingIntent
    ): Notification {
        // The DEFAULT_ALL call repeats the base value. The added action opens the parking
        // assistant settings, and BeaconPayManager builds its button.
        val builder = getDefaultNotification(
            context,
            "no.evralia.parko.lillestromNotificationChannelCreator.BACKGROUND_SCANNING_CHANNEL_ID_v2"
        )
            .setDefaults(Notification.DEFAULT_ALL)
            .setAutoCancel(true)
            .setContentTitle(context.getString(R.string.notification_channel_scanning_for_beacons))
            .setContentIntent(pendingIntent)
            .addAction(createOpenParkingAssistantSettingsAction(context))
        return builder.build()
    }

    private fun createNotifyTextForCreditCardReminder(
        context: Context,
        sourceName: String,
        date: Date
    ): String {
        // Date only, without a time, unlike the parking texts, which pass true to
        // getFormattedDateTime.
        val formattedDate = DateFormatter.getFormattedDate(date.time)
        return String.format(context.getString(R.string.payment_card_expiration), sourceName, formattedDate)
    }

    private fun createPaymentIntent(context: Context): PendingIntent {
        // The destination is passed as a plain class-name string, which also sets this
        // PendingIntent's request code.
        return createPendingIntent(context, StartupActivity.createLaunchIntent(context, "PaymentListActivity"))
    }

    private fun createStartupIntent(context: Context): PendingIntent {
        return createPendingIntent(context, StartupActivity.createLaunchIntent(context))
    }

    private fun createOpenParkingAssistantSettingsAction(context: Context): NotificationCompat.Action {
        return BeaconPayManager.createStopScanningNotificationAction(
            createPendingIntent(
                context,
                StartupActivity.createLaunchIntent(context, "ParkingAssistantSettingsActivity")
            )
        )
    }

    private fun createStartupFromPushIntent(context: Context, type: PushMessageType?): PendingIntent {
        // A null push type gets the plain startup intent.
        return createPendingIntent(context, getIntendedDestinationForPushType(context, type))
    }

    /**
     * Launch intents differ only in their destination extra, which PendingIntent matching ignores,
     * so the destination gives the request code: each destination keeps its own PendingIntent, and
     * FLAG_UPDATE_CURRENT never changes where a notification already on screen opens.
     */
    private fun createPendingIntent(context: Context, intent: Intent): PendingIntent {
        // With no destination extra the request code is 0, so createStartupIntent and the default
        // push branch share one PendingIntent. Android 12 (S) and later reject a PendingIntent
        // without a mutability flag, so FLAG_IMMUTABLE is added there.
        return PendingIntent.getActivity(
            context, intent.getStringExtra(StartupActivity.EXTRA_DESTINATION)?.hashCode() ?: 0, intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
        )
    }

    private fun getIntendedDestinationForPushType(context: Context, type: PushMessageType?): Intent {
        // Identity comparison on enum constants acts like ==. Only the two payment types route to
        // the payment list.
        return if (type === PushMessageType.PAYMENT_FAILING || type === PushMessageType.PAYMENT_FAILED) {
            StartupActivity.createLaunchIntent(
                context,
                "PaymentListActivity"
            )
        } else {
            StartupActivity.createLaunchIntent(context)
        }
    }

    private fun createRichNotificationStyleForCreditCard(title: String, text: String): NotificationCompat.BigTextStyle {
        return createRichNotificationStyle(title, text)
    }

    private fun createRichNotificationStyleForParking(
        title: String,
        text: String,
        summary: String
    ): NotificationCompat.BigTextStyle {
        return createRichNotificationStyle(title, text, summary)
    }

    /**
     * A null summary leaves the summary line unset. Card notifications use that path, so they show
     * only the title and text.
     */
    private fun createRichNotificationStyle(
        title: String,
        text: String,
        summary: String? = null
    ): NotificationCompat.BigTextStyle {
        val style = NotificationCompat.BigTextStyle()
        style.setBigContentTitle(title)
        style.bigText(text)
        if (summary != null) {
            style.setSummaryText(summary)
        }
        return style
    }
}
