package no.evralia.cardboard.transport

import no.evralia.cardboard.main.parkingfacility.domain.FacilityProductOffer
import no.evralia.cardboard.main.parkingfacility.domain.ParkingFacility
import no.evralia.cardboard.permit.domain.PermitCategoryType
import no.evralia.cardboard.permit.domain.PermitPageElement

/**
 * The facilities service's answer, as gson reads it. A missing list gives no facilities.
 */
class TParkingFacilitiesResponse(val parkingFacilities: List<TParkingFacility>?) {
    fun toDomain(): List<ParkingFacility> = parkingFacilities.orEmpty().map { it.toDomain() }
}

class TParkingFacility(
    val name: String?,
    val lat: Double?,
    val lon: Double?,
    val capacity: Int?,
    val availability: Int?,
    val description: String?,
    val address: String?,
    val priceInformation: String?,
    val offerType: PermitCategoryType?,
    val productOffer: TFacilityProductOffer?
) {
    /**
     * Named arguments keep this mapping right even if the order of ParkingFacility's parameters
     * changes.
     */
    fun toDomain() = ParkingFacility(
        name = name,
        lat = lat,
        lon = lon,
        capacity = capacity,
        availability = availability,
        description = description,
        address = address,
        priceInformation = priceInformation,
        offerType = offerType,
        productOffer = productOffer?.toDomain()
    )
}

class TFacilityProductOffer(val title: String?, val products: List<TPermitPageElement>?) {
    /**
     * Flattens the product entries into PermitPageElement values. A null products list gives an
     * offer with its title and no products.
     */
    fun toDomain() = FacilityProductOffer(title, products.orEmpty().map { PermitPageElement(it.title, it.path) })
}

class TPermitPageElement(val title: String?, val path: String?)
