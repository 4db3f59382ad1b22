/*
 * Registers the two channels that beacon notifications are posted to and builds the PendingIntent
 * that opens the permit page for a beacon event. Each channel id is a fixed prefix,
 * NotificationChannelCreator's simple class name and a suffix, so the ids stay the same from run
 * to run. The PendingIntent's request code is the entered-zone notification id for the event's
 * product variant.
 */
package no.evralia.cardboard.beacon

import android.annotation.TargetApi
import android.app.PendingIntent
import android.content.Context
import android.os.Build

import androidx.core.app.NotificationManagerCompat

import no.evralia.cardboard.beacon.domain.BeaconEvent
import no.evralia.cardboard.notify.NotificationChannelCreator
import no.evralia.cardboard.notify.NotificationIdGenerator
import no.evralia.cardboard.permit.PermitPageActivity
import no.evralia.parko.lillestrom.R

object BeaconNotificationManager {

    /**
     * The two channels NotificationFactory posts beacon notifications to; API 26 and later, like
     * NotificationChannelCreator.create.
     */
    @TargetApi(Build.VERSION_CODES.O)
    fun createNotificationChannels(context: Context, notificationManager: NotificationManagerCompat) {
        // This is the entered-zone channel. Android treats any change to the id string as a new
        // channel and keeps the old one registered.
        notificationManager.createNotificationChannel(
            NotificationChannelCreator.createDefaultChannel(
                context,
                "no.evralia.parko.lillestrom${NotificationChannelCreator::class.java.simpleName}.ENTERED_PARKING_ZONE_CHANNEL_ID_v2",
                context.getString(R.string.notification_channel_entered_parking_zone)
            )
        )
        // This is the scanning channel, with the same id scheme as above.
        notificationManager.createNotificationChannel(
            NotificationChannelCreator.createDefaultChannel(
                context,
                "no.evralia.parko.lillestrom${NotificationChannelCreator::class.java.simpleName}.BACKGROUND_SCANNING_CHANNEL_ID_v2",
                context.getString(R.string.notification_channel_scanning_for_beacons)
            )
        )
    }

    /**
     * Opens the permit page of the event's product; each product variant keeps its own PendingIntent.
     */
    fun createProductPurchaseActivityIntent(context: Context, beaconEvent: BeaconEvent): PendingIntent {
        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent that has the same
        // request code, so a later event for the same variant opens its newest product path.
        // FLAG_IMMUTABLE stops the receiver from changing the intent.
        return PendingIntent.getActivity(
            context,
            NotificationIdGenerator.idForEnteredBeaconZone(beaconEvent.productVariant),
            PermitPageActivity.createLaunchIntent(context, beaconEvent.productPath),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }
}
