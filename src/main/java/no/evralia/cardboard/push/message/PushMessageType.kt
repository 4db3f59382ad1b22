/*
 * The two payment push kinds that a push event can name.
 */
package no.evralia.cardboard.push.message

enum class PushMessageType {
    PAYMENT_FAILING,
    PAYMENT_FAILED
}
