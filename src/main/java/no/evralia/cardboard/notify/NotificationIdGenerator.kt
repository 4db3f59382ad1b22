package no.evralia.cardboard.notify

import no.evralia.cardboard.main.parking.Parking
import no.evralia.cardboard.main.payment.PaymentOption

/**
 * Stable notification ids: the same parking, payment option or product variant always gets the
 * same id for one kind of notification, and ids of different kinds never meet.
 */
object NotificationIdGenerator {

    private enum class Kind {
        PUSH,
        PARKING_STATUS,
        PARKING_REMINDER,
        PARKING_ENDED,
        CREDIT_CARD_REMINDER,
        CREDIT_CARD_EXPIRED,
        ENTERED_BEACON_ZONE
    }

    // The kind sits in the low three bits, so two kinds never share an id, whatever the key.
    private fun id(kind: Kind, key: String = ""): Int = key.hashCode() * 8 + kind.ordinal

    private fun parkingKey(parking: Parking) = "${parking.regNumber}/${parking.displayZoneId}"

    fun idForPush(): Int = id(Kind.PUSH)

    fun idForParkingStatus(parking: Parking): Int = id(Kind.PARKING_STATUS, parkingKey(parking))

    fun idForParkingReminder(parking: Parking): Int = id(Kind.PARKING_REMINDER, parkingKey(parking))

    fun idForParkingEnded(parking: Parking): Int = id(Kind.PARKING_ENDED, parkingKey(parking))

    fun idForCreditCardReminder(paymentOption: PaymentOption): Int = id(Kind.CREDIT_CARD_REMINDER, paymentOption.name)

    fun idForCreditCardExpired(paymentOption: PaymentOption): Int = id(Kind.CREDIT_CARD_EXPIRED, paymentOption.name)

    fun idForEnteredBeaconZone(productVariant: String): Int = id(Kind.ENTERED_BEACON_ZONE, productVariant)
}
