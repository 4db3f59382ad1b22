package no.evralia.cardboard.permit.domain

import java.io.Serializable

/**
 * One entry of a permit page; the path opens its page, and an element without one opens nothing.
 */
data class PermitPageElement(val title: String?, val path: String?) : Serializable
