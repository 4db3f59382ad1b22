/*
 * Issues GET requests for parking facilities and their map layers through the given executor. Each
 * request uses a path taken from the service and asks the executor for the matching response
 * class. When the service is null, both methods return null and send no request.
 */
package no.evralia.cardboard.main.parkingfacility.comm

import com.glt.aquarius_http.RequestExecutor

import no.evralia.cardboard.comm.RequestFactory
import no.evralia.cardboard.login.services.client.FacilitiesService
import no.evralia.cardboard.transport.TMapLayersResponse
import no.evralia.cardboard.transport.TParkingFacilitiesResponse

class ParkingFacilitiesRequest(
    private val service: FacilitiesService?,
    private val requestExecutor: RequestExecutor<*>
) {

    fun fetchFacilities(): TParkingFacilitiesResponse? {
        if (service == null) return null

        val result: Any = requestExecutor.execute(
            RequestFactory.createGetRequest(service.servicePath),
            TParkingFacilitiesResponse::class.java
        )
        // The result is read as the requested class and throws if the executor returned anything
        // else.
        return result as TParkingFacilitiesResponse
    }

    fun fetchFacilitiesMapLayers(): TMapLayersResponse? {
        if (service == null) return null

        val result: Any = requestExecutor.execute(
            RequestFactory.createGetRequest(service.mapServicePath),
            TMapLayersResponse::class.java
        )
        return result as TMapLayersResponse
    }
}
