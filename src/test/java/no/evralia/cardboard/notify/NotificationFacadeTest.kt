/*
 * Exercises NotificationFacade and the notification channels through Robolectric's shadow
 * notification and alarm managers. The tests read back the posted notifications, the intents their
 * PendingIntents wrap and the trigger times of scheduled alarms. They then fire an alarm or cancel
 * it to check the other side. One parking that ends an hour from now is shared by the tests, so
 * its reminder and ended alarms fall in the future.
 */
package no.evralia.cardboard.notify

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.os.Looper

import java.util.Date
import java.util.concurrent.TimeUnit

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

import no.evralia.cardboard.StartupActivity
import no.evralia.cardboard.beacon.domain.BeaconEvent
import no.evralia.cardboard.main.parking.Parking
import no.evralia.cardboard.main.payment.PaymentOption
import no.evralia.cardboard.permit.PermitPageActivity
import no.evralia.cardboard.push.message.PushEvent
import no.evralia.cardboard.push.message.PushMessage
import no.evralia.cardboard.push.message.PushMessageType

@RunWith(RobolectricTestRunner::class)
class NotificationFacadeTest {

    private val context = RuntimeEnvironment.getApplication()
    private val notificationManager = context.getSystemService(NotificationManager::class.java)
    private val alarms = shadowOf(context.getSystemService(AlarmManager::class.java))
    private val facade = NotificationFacade(context)
    private val hour = TimeUnit.HOURS.toMillis(1)
    private val parking = Parking("AB12345", "301", Date(System.currentTimeMillis() + hour))

    /**
     * A channel id is the given name after a fixed prefix; the _v2 names are the ones startup is
     * expected to keep.
     */
    private fun channel(name: String) = "no.evralia.parko.lillestromNotificationChannelCreator.$name"

    private fun shown(): List<Notification> = shadowOf(notificationManager).allNotifications

    /**
     * Returns the intent saved in the content PendingIntent, which is what tapping the
     * notification opens.
     */
    private fun Notification.opens(): Intent = shadowOf(contentIntent).savedIntent

    private fun Notification.destination() = opens().getStringExtra(StartupActivity.EXTRA_DESTINATION)

    /**
     * The times are sorted, so the expected list does not depend on the order in which alarms were
     * scheduled.
     */
    private fun alarmTimes() = alarms.scheduledAlarms.map { it.triggerAtTime }.sorted()

    @Test
    fun startupCreatesEveryChannelAndDeletesTheOldOnes() {
        // A channel id without the _v2 suffix is created first, so the assertion below shows that
        // startup removes it while creating exactly the seven current channels.
        notificationManager.createNotificationChannel(NotificationChannelCreator.createDefaultChannel(context, channel("PUSH_CHANNEL_ID"), "old"))

        Robolectric.buildActivity(StartupActivity::class.java).setup()

        val ids = notificationManager.notificationChannels.map { it.id }.toSet()
        assertEquals(
            listOf("PUSH", "PARKING_STATUS", "PARKING_REMINDER", "PARKING_ENDED", "CREDIT_CARD_EXPIRY", "ENTERED_PARKING_ZONE", "BACKGROUND_SCANNING")
                .map { channel("${it}_CHANNEL_ID_v2") }.toSet(),
            ids
        )
    }

    @Test
    fun pushFallsBackToAppNameAndPaymentPushesKeepThePaymentListDestination() {
        // An empty title falls back to "Parking", and the payment-failed push opens
        // StartupActivity with the payment list as its destination.
        facade.showPushMessageNotification(PushMessage("", "Your card was declined", PushEvent(PushMessageType.PAYMENT_FAILED)))
        val push = shown().single()
        assertEquals("Parking", push.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(StartupActivity::class.java.name, push.opens().component?.className)

        // A later notification to the plain start must not change where the push opens.
        facade.showParkingStatusNotification(parking)
        assertEquals("PaymentListActivity", push.destination())

        facade.showPushMessageNotification(PushMessage("News", "Hello", PushEvent(null)))
        // A push with no message type gets no destination extra.
        assertNull(shown().first { it.channelId == channel("PUSH_CHANNEL_ID_v2") }.destination())
    }

    @Test
    fun parkingStatusIsOngoingUntilTheParkingIsCancelled() {
        facade.showParkingStatusNotification(parking)
        val status = shown().single()
        assertEquals(channel("PARKING_STATUS_CHANNEL_ID_v2"), status.channelId)
        // The ongoing flag keeps the status notification from being swiped away, so it stays until
        // it is cancelled.
        assertTrue(status.flags and Notification.FLAG_ONGOING_EVENT != 0)

        facade.cancelAllNotificationsForParking(parking)
        assertEquals(0, shown().size)
    }

    @Test
    fun beaconNotificationsOpenTheProductAndCarryTheStopScanningAction() {
        facade.showEnteredBeaconZoneNotification(BeaconEvent("Zone 301", "Park here?", "hourly", "/permits/hourly"))
        assertEquals("/permits/hourly", shown().single().opens().getStringExtra(PermitPageActivity.EXTRA_PATH))
        // The beacon notification is cancelled by the product key, here "hourly", not by the path.
        facade.cancelEnteredBeaconZoneNotification("hourly")
        assertEquals(0, shown().size)

        val scanning = NotificationFactory.buildBeaconScanningInForegroundNotification(
            context, PendingIntent.getActivity(context, 1, Intent(), PendingIntent.FLAG_IMMUTABLE)
        )
        // The foreground scanning notification has a single action, whose intent carries the
        // assistant settings as its destination.
        val stop = shadowOf(scanning.actions.single().actionIntent).savedIntent
        assertEquals("ParkingAssistantSettingsActivity", stop.getStringExtra(StartupActivity.EXTRA_DESTINATION))
    }

    @Test
    fun parkingReminderAlarmPostsTheReminderAndCanBeCancelled() {
        facade.scheduleParkingReminderNotification(parking)
        // With the parking ending an hour from now, the reminder is due at the end minus ten
        // minutes, about 50 minutes from now.
        assertEquals(listOf(parking.endDate.time - TimeUnit.MINUTES.toMillis(10)), alarmTimes())

        alarms.fireAlarm(alarms.scheduledAlarms.single())
        // Idling the main looper lets the fired alarm's work post the reminder before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("The parking of AB12345 ends in 10 minutes", shown().single().extras.getString(Notification.EXTRA_TEXT))

        facade.scheduleParkingReminderNotification(parking)
        // Scheduling again and then cancelling must leave no alarm behind.
        facade.cancelParkingReminderNotification(parking)
        assertEquals(0, alarms.scheduledAlarms.size)

        // A parking that ended an hour ago schedules nothing, since its reminder time has already
        // passed.
        facade.scheduleParkingReminderNotification(Parking("AB12345", "301", Date(System.currentTimeMillis() - hour)))
        assertEquals(0, alarms.scheduledAlarms.size)
    }

    @Test
    fun endedAndCardAlarmsAreSetAtTheirDatesAndCancelled() {
        val expiry = Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(60))
        val card = PaymentOption("Visa 1234", expiry)
        facade.scheduleParkingEndedNotification(parking)
        facade.scheduleCreditCardReminderNotifications(card)
        // Worked case: an expiry 60 days out gives a card reminder 30 days before it, at day 30,
        // and one at the expiry itself. The parking end, an hour away, sorts first.
        assertEquals(listOf(parking.endDate.time, expiry.time - TimeUnit.DAYS.toMillis(30), expiry.time), alarmTimes())

        facade.cancelParkingEndedNotification(parking)
        facade.cancelCreditCardReminderNotifications(card)
        // Cancelling both removes all three alarms.
        assertEquals(0, alarms.scheduledAlarms.size)
    }
}
