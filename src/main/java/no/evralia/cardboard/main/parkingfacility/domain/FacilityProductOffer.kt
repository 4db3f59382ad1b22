package no.evralia.cardboard.main.parkingfacility.domain

import java.io.Serializable

import no.evralia.cardboard.permit.domain.PermitPageElement

/**
 * The products a facility offers, under one title. Travels inside ParkingFacility, so it stays
 * Serializable.
 */
data class FacilityProductOffer(val title: String?, val products: List<PermitPageElement>) : Serializable
