package no.evralia.cardboard.main.payment

import java.io.Serializable
import java.util.Date

/**
 * A stored payment card: the name the notifications show and its expiry date, if known.
 */
data class PaymentOption(val name: String, val expiryDate: Date?) : Serializable
