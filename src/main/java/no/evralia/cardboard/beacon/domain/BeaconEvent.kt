package no.evralia.cardboard.beacon.domain

/**
 * A beacon zone the user entered: the notification's texts and the product it offers.
 */
data class BeaconEvent(
    val subject: String?,
    val text: String?,
    val productVariant: String,
    val productPath: String
)
