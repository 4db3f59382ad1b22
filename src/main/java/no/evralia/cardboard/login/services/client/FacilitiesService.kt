package no.evralia.cardboard.login.services.client

/**
 * The facilities service's URLs: the facility list and the map layers.
 */
data class FacilitiesService(val servicePath: String, val mapServicePath: String)
