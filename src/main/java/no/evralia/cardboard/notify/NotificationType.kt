/*
 * Each notification kind pairs an id from NotificationIdGenerator with a NotificationFactory
 * builder call. The ids are worked out from the held data, so two instances for the same parking,
 * card or variant share an id, and posting one replaces the other. Scheduled kinds also give a
 * trigger time. NotificationReceiver later rebuilds the notification from the deserialized
 * instance.
 */
package no.evralia.cardboard.notify

import android.app.Notification
import android.content.Context

import java.io.Serializable
import java.util.Date
import java.util.concurrent.TimeUnit

import no.evralia.cardboard.beacon.domain.BeaconEvent
import no.evralia.cardboard.main.parking.Parking
import no.evralia.cardboard.main.payment.PaymentOption
import no.evralia.cardboard.push.message.PushMessage

// How long before a card's expiry its reminder is shown.
private const val CREDIT_CARD_REMINDER_DAYS = 30L

/**
 * Every notification the app posts: its id and how NotificationFactory builds it.
 */
sealed class NotificationType {
    /**
     * These are getters with no backing field, so the id is worked out from the fields on each
     * read and is never stored when serialized.
     */
    abstract val notificationId: Int

    abstract fun getNotification(context: Context): Notification

    /**
     * Every push shares one id, so a new push posted with it replaces the one still showing.
     */
    class Push(private val pushMessage: PushMessage) : NotificationType() {
        override val notificationId get() = NotificationIdGenerator.idForPush()
        override fun getNotification(context: Context) = NotificationFactory.buildPushNotification(context, pushMessage)
    }

    class ParkingStatus(private val parking: Parking) : NotificationType() {
        override val notificationId get() = NotificationIdGenerator.idForParkingStatus(parking)
        override fun getNotification(context: Context) = NotificationFactory.buildParkingStatusNotification(context, parking)
    }

    class EnteredBeaconZone(private val beaconEvent: BeaconEvent) : NotificationType() {
        override val notificationId get() = NotificationIdGenerator.idForEnteredBeaconZone(beaconEvent.productVariant)
        override fun getNotification(context: Context) =
            NotificationFactory.buildEnteredParkingZoneNotification(context, beaconEvent)
    }

    /**
     * Posted by NotificationReceiver when its alarm fires; the alarm's intent carries it, so it is
     * Serializable.
     */
    sealed class Scheduled : NotificationType(), Serializable {
        abstract fun getTriggerDate(): Date

        /**
         * The trigger must be strictly after now; a trigger equal to or before the current time
         * returns false.
         */
        fun shouldBeScheduled(): Boolean = getTriggerDate().after(Date())

        /**
         * For example, a parking that ends at 14:00 triggers at 13:50, and one that ends in under
         * 10 minutes has a trigger that is already past.
         */
        class ParkingReminder(private val endDate: Date, private val parking: Parking) : Scheduled() {
            override val notificationId get() = NotificationIdGenerator.idForParkingReminder(parking)
            override fun getNotification(context: Context) =
                NotificationFactory.buildParkingReminderNotification(context, parking)

            // The reminder's text tells of 10 minutes left.
            override fun getTriggerDate() = Date(endDate.time - TimeUnit.MINUTES.toMillis(10))
        }

        class ParkingEnded(private val endDate: Date, private val parking: Parking) : Scheduled() {
            override val notificationId get() = NotificationIdGenerator.idForParkingEnded(parking)
            override fun getNotification(context: Context) =
                NotificationFactory.buildParkingEndedNotification(context, parking)

            override fun getTriggerDate() = endDate
        }

        class CreditCardReminder(private val expiryDate: Date, private val paymentOption: PaymentOption) : Scheduled() {
            override val notificationId get() = NotificationIdGenerator.idForCreditCardReminder(paymentOption)
            override fun getNotification(context: Context) =
                NotificationFactory.buildCreditCardReminderNotification(context, paymentOption.name, expiryDate)

            /**
             * For example, an expiry 45 days from now triggers 15 days from now, while one 20 days
             * away has a trigger already past, so shouldBeScheduled is false.
             */
            override fun getTriggerDate() = Date(expiryDate.time - TimeUnit.DAYS.toMillis(CREDIT_CARD_REMINDER_DAYS))
        }

        class CreditCardExpired(private val expiryDate: Date, private val paymentOption: PaymentOption) : Scheduled() {
            override val notificationId get() = NotificationIdGenerator.idForCreditCardExpired(paymentOption)
            override fun getNotification(context: Context) =
                NotificationFactory.buildCreditCardExpiredNotification(context, paymentOption.name)

            override fun getTriggerDate() = expiryDate
        }
    }

}
