/*
 * A Serializable domain record for a parking facility, which lets it travel in intent extras. It
 * builds a LatLng only when both coordinates are present. It also keeps the last distance computed
 * by getDistanceTo.
 */
package no.evralia.cardboard.main.parkingfacility.domain

import android.location.Location

import com.google.android.gms.maps.model.LatLng

import java.io.Serializable

import no.evralia.cardboard.permit.domain.PermitCategoryType

data class ParkingFacility(
    var name: String? = null,
    val lat: Double? = null,
    val lon: Double? = null,
    var capacity: Int? = null,
    var availability: Int? = null,
    var description: String? = null,
    var address: String? = null,
    var priceInformation: String? = null,
    private var distance: Float = -1f,
    var offerType: PermitCategoryType? = null,
    var productOffer: FacilityProductOffer? = null
) : Serializable {

    val latLng: LatLng?
        get() = lat?.let { latitude ->
            lon?.let { longitude ->
                LatLng(latitude, longitude)
            }
        }

    fun hasLocationData(): Boolean = latLng != null

    /**
     * Calculate the distance from provided [distanceTo] to the current parking facility and update [distance]
     *
     * @param distanceTo The location to measure the distance from
     */
    fun getDistanceTo(distanceTo: Location): Float {
        // If there are no coordinates, distance stays unchanged, so a facility that has never been
        // measured returns -1.
        latLng?.let {
            val distanceArray = FloatArray(1)
            Location.distanceBetween(
                distanceTo.latitude,
                distanceTo.longitude,
                it.latitude,
                it.longitude,
                distanceArray
            )
            // distanceBetween puts the distance in meters into the first array element, and the
            // value stays stored for later calls.
            distance = distanceArray[0]
        }
        return distance
    }
}
