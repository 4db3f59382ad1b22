/*
 * A push message's texts and its event, whose type may be absent.
 */
package no.evralia.cardboard.push.message

data class PushMessage(val subject: String?, val body: String?, val pushEvent: PushEvent)

data class PushEvent(val type: PushMessageType?)
