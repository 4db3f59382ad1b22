/*
 * Copies a TCoordinate, which is not Serializable, into a Serializable latitude and longitude pair
 * that compares by value.
 */
package no.evralia.cardboard.main.parking.zone

import java.io.Serializable

import no.evralia.cardboard.transport.TCoordinate

data class SerializableLatLng(val latitude: Double, val longitude: Double) : Serializable {
    companion object {
        fun toDomain(coordinate: TCoordinate): SerializableLatLng =
            SerializableLatLng(coordinate.latitude, coordinate.longitude)
    }
}
