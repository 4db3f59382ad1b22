/*
 * Single entry point for showing, scheduling and cancelling the app's notifications. Each request
 * is wrapped in a NotificationType whose notificationId keys both NotificationManagerCompat, for
 * visible notifications, and NotificationScheduler, for deferred ones. A cancel must therefore
 * rebuild the type from the same inputs used to show or schedule it. Constructing a facade first
 * registers the notification channels on Android O and later.
 */
package no.evralia.cardboard.notify

import android.content.Context
import android.os.Build

import androidx.core.app.NotificationManagerCompat

import no.evralia.cardboard.beacon.domain.BeaconEvent
import no.evralia.cardboard.main.parking.Parking
import no.evralia.cardboard.main.payment.PaymentOption
import no.evralia.cardboard.push.message.PushMessage

class NotificationFacade(private val context: Context) {

	private val notificationScheduler: NotificationScheduler = NotificationScheduler(context)
	private val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(context)

	/**
	 * Channel registration is limited to API 26 and later, where channels exist, and it runs again
	 * each time a facade is constructed.
	 */
	init {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationChannelCreator.create(context, notificationManager)
		}
	}

	fun showPushMessageNotification(pushMessage: PushMessage) {
		showNotification(NotificationType.Push(pushMessage))
	}

	fun showParkingStatusNotification(parking: Parking) {
		showNotification(NotificationType.ParkingStatus(parking))
	}

	fun showEnteredBeaconZoneNotification(beaconEvent: BeaconEvent) {
		showNotification(NotificationType.EnteredBeaconZone(beaconEvent))
	}

	fun scheduleParkingReminderNotification(parking: Parking) {
		// Nothing is scheduled when the parking has no end date. Any reminder already on screen
		// for this parking is removed before the new one is scheduled.
		parking.endDate?.let {
			val notification = NotificationType.Scheduled.ParkingReminder(it, parking)
			cancelVisibleNotification(notification)
			notificationScheduler.scheduleNotification(notification)
		}
	}

	fun scheduleParkingEndedNotification(parking: Parking?) {
		parking?.endDate?.let {
			val notification = NotificationType.Scheduled.ParkingEnded(it, parking)
			notificationScheduler.scheduleNotification(notification)
		}
	}

	fun scheduleCreditCardReminderNotifications(paymentOption: PaymentOption) {
		// One expiry date drives two scheduled notifications, a reminder and an expired notice;
		// both are skipped when the card has no expiry date.
		paymentOption.expiryDate?.let { expiryDate ->
			val reminder = NotificationType.Scheduled.CreditCardReminder(expiryDate, paymentOption)
			notificationScheduler.scheduleNotification(reminder)
			val expired = NotificationType.Scheduled.CreditCardExpired(expiryDate, paymentOption)
			notificationScheduler.scheduleNotification(expired)
		}
	}

	/**
	 * Posting again with the same notificationId replaces the notification already shown under
	 * that ID.
	 */
	fun showNotification(notification: NotificationType) {
		notificationManager.notify(notification.notificationId, notification.getNotification(context))
	}

	fun cancelAllNotificationsForParking(parking: Parking) {
		cancelParkingStatusNotification(parking)
		cancelParkingReminderNotification(parking)
		cancelParkingEndedNotification(parking)
	}

	fun cancelParkingStatusNotification(parking: Parking?) {
		// Status notifications are never scheduled, so only the visible one is cancelled, using an
		// ID taken straight from NotificationIdGenerator.
		parking?.let { cancelVisibleNotification(NotificationIdGenerator.idForParkingStatus(parking)) }
	}

	fun cancelParkingReminderNotification(parking: Parking?) {
		// Without an end date the type cannot be rebuilt, so nothing is cancelled, neither on
		// screen nor in the scheduler.
		parking?.endDate?.let {
			val notification = NotificationType.Scheduled.ParkingReminder(it, parking)
			cancelVisibleNotification(notification)
			notificationScheduler.cancelScheduledNotification(notification)
		}
	}

	fun cancelParkingEndedNotification(parking: Parking?) {
		parking?.endDate?.let {
			val notification = NotificationType.Scheduled.ParkingEnded(it, parking)
			cancelVisibleNotification(notification)
			notificationScheduler.cancelScheduledNotification(notification)
		}
	}

	fun cancelCreditCardReminderNotifications(paymentOption: PaymentOption) {
		paymentOption.expiryDate?.let { expiryDate ->
			val reminder = NotificationType.Scheduled.CreditCardReminder(expiryDate, paymentOption)
			val expired = NotificationType.Scheduled.CreditCardExpired(expiryDate, paymentOption)
			cancelVisibleNotification(reminder)
			cancelVisibleNotification(expired)
			notificationScheduler.cancelScheduledNotification(reminder)
			notificationScheduler.cancelScheduledNotification(expired)
		}
	}

	fun cancelEnteredBeaconZoneNotification(productVariant: String) {
		cancelVisibleNotification(NotificationIdGenerator.idForEnteredBeaconZone(productVariant))
	}

	private fun cancelVisibleNotification(type: NotificationType) {
		cancelVisibleNotification(type.notificationId)
	}

	private fun cancelVisibleNotification(notificationId: Int) {
		notificationManager.cancel(notificationId)
	}

	companion object
}
