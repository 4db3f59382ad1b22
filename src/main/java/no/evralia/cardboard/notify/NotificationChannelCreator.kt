/*
 * Registers the app's notification channels on Android O and later, and removes channels kept
 * under older IDs. create builds five channels through createDefaultChannel, each named from a
 * string resource, and registers them with the given manager. Each ID is a fixed prefix, this
 * object's simple class name and a suffix ending in _v2. create then hands the same manager to
 * BeaconNotificationManager for its own channels. deleteOldNotificationChannels removes seven IDs
 * without the _v2 suffix through the platform NotificationManager.
 */
package no.evralia.cardboard.notify

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build

import androidx.core.app.NotificationManagerCompat

import no.evralia.cardboard.beacon.BeaconNotificationManager
import no.evralia.parko.lillestrom.R

object NotificationChannelCreator {
	@TargetApi(Build.VERSION_CODES.O)
	fun create(context: Context, notificationManager: NotificationManagerCompat) {
		var channelName = context.getString(R.string.notification_channel_push)
		// No separator sits between the prefix and the class name, so the ID reads
		// no.evralia.parko.lillestromNotificationChannelCreator.PUSH_CHANNEL_ID_v2; changing any
		// part of it yields a new channel rather than an update of the existing one.
		val pushChannel = createDefaultChannel(context, "no.evralia.parko.lillestrom${NotificationChannelCreator::class.java.simpleName}.PUSH_CHANNEL_ID_v2",channelName)
		notificationManager.createNotificationChannel(pushChannel)

		channelName = context.getString(R.string.notification_channel_parking_started)
		val parkingStartedChannel =createDefaultChannel(context,"no.evralia.parko.lillestrom${NotificationChannelCreator::class.java.simpleName}.PARKING_STATUS_CHANNEL_ID_v2",channelName)
		notificationManager.createNotificationChannel(parkingStartedChannel)

		channelName = context.getString(R.string.notification_channel_parking_reminder)
		val parkingReminderChannel =  createDefaultChannel(context,"no.evralia.parko.lillestrom${NotificationChannelCreator::class.java.simpleName}.PARKING_REMINDER_CHANNEL_ID_v2",channelName)
		notificationManager.createNotificationChannel(parkingReminderChannel)

		channelName = context.getString(R.string.notification_channel_parking_ended)
		val parkingEndedChannel = createDefaultChannel(context,"no.evralia.parko.lillestrom${NotificationChannelCreator::class.java.simpleName}.PARKING_ENDED_CHANNEL_ID_v2", channelName)
		notificationManager.createNotificationChannel(parkingEndedChannel)

		channelName = context.getString(R.string.notification_channel_credit_card_expires)
		val creditCardChannel = createDefaultChannel(context, "no.evralia.parko.lillestrom${NotificationChannelCreator::class.java.simpleName}.CREDIT_CARD_EXPIRY_CHANNEL_ID_v2", channelName)
		notificationManager.createNotificationChannel(creditCardChannel)

		BeaconNotificationManager.createNotificationChannels(context, notificationManager)
	}

	/**
	 * Every channel gets default importance, lights tinted with the brand colour, and vibration.
	 * Registering an existing ID again does not change these settings, so they apply only to
	 * channels created under a new ID.
	 */
	fun createDefaultChannel(context: Context, channelId: String, channelDescription: String): NotificationChannel {
		return NotificationChannel(channelId, channelDescription, NotificationManager.IMPORTANCE_DEFAULT).apply {
			enableLights(true)
			lightColor = context.getColor(R.color.brandColor)
			enableVibration(true)
		}
	}

	/**
	 * Clears channels under IDs that create no longer uses: the five counterparts without _v2,
	 * plus the entered-parking-zone and background-scanning IDs, which create does not rebuild.
	 */
	fun deleteOldNotificationChannels(context: Context) {
		val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
		notificationManager.deleteNotificationChannel("no.evralia.parko.lillestrom${NotificationChannelCreator::class.java.simpleName}.PUSH_CHANNEL_ID")
		notificationManager.deleteNotificationChannel("no.evralia.parko.lillestrom${NotificationChannelCreator::class.java.simpleName}.PARKING_STARTED_CHANNEL_ID")
		notificationManager.deleteNotificationChannel("no.evralia.parko.lillestrom${NotificationChannelCreator::class.java.simpleName}.PARKING_REMINDER_CHANNEL_ID")
		notificationManager.deleteNotificationChannel("no.evralia.parko.lillestrom${NotificationChannelCreator::class.java.simpleName}.PARKING_ENDED_CHANNEL_ID")
		notificationManager.deleteNotificationChannel("no.evralia.parko.lillestrom${NotificationChannelCreator::class.java.simpleName}.CREDIT_CARD_EXPIRY_CHANNEL_ID")
		notificationManager.deleteNotificationChannel("no.evralia.parko.lillestrom${NotificationChannelCreator::class.java.simpleName}.ENTERED_PARKING_ZONE_CHANNEL_ID")
		notificationManager.deleteNotificationChannel("no.evralia.parko.lillestrom${NotificationChannelCreator::class.java.simpleName}.BACKGROUND_SCANNING_CHANNEL_ID")
	}
}
