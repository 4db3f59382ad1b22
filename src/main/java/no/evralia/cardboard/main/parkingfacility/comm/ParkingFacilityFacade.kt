/*
 * Runs facility and map-layer requests on the IO dispatcher and turns the responses into domain
 * objects. All instances share one facility cache and one last location in the companion object.
 * fetchFacilities can answer from the cache, and a non-empty network result replaces the cache.
 * Callers read it through cachedFacilities, which returns a copy.
 */
package no.evralia.cardboard.main.parkingfacility.comm

import android.location.Location

import com.glt.aquarius_http.RequestExecutor

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import no.evralia.cardboard.login.services.client.FacilitiesService
import no.evralia.cardboard.main.parkingfacility.domain.MapLayer
import no.evralia.cardboard.main.parkingfacility.domain.ParkingFacility

class ParkingFacilityFacade(
    service: FacilitiesService?,
    requestExecutor: RequestExecutor<*>,
    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {
    private val parkingFacilitiesRequest = ParkingFacilitiesRequest(service, requestExecutor)


    suspend fun fetchFacilities(location: Location?, useCache: Boolean): List<ParkingFacility> {
        return withContext(ioDispatcher) {
            // Stored before the cache check, so this holds the location of the last call even when
            // the call was answered from the cache.
            Companion.cachedLocation = location

            // If useCache is true but the cache is empty, the call still goes to the network.
            if (useCache && cachedResponse.isNotEmpty()) {
                cachedFacilities
            } else {
                val response = parkingFacilitiesRequest.fetchFacilities()
                val facilities = response?.toDomain()
                // An empty or null result leaves the previous cache unchanged, and the caller gets
                // an empty list.
                if (facilities?.isNotEmpty() == true) {
                    // The list itself is the lock, and cachedFacilities uses the same lock when it
                    // copies the list.
                    synchronized(cachedResponse) {
                        cachedResponse.clear()
                        cachedResponse.addAll(facilities)
                    }
                }
                facilities ?: emptyList()
            }
        }
    }

    suspend fun fetchMapLayers(): List<MapLayer> {
        return withContext(ioDispatcher) {
            MapLayer.toDomain(parkingFacilitiesRequest.fetchFacilitiesMapLayers())
        }
    }


    companion object {
        /**
         * Shared by every instance, so one facade's fetch changes what the others see.
         */
        internal val cachedResponse: MutableList<ParkingFacility> by lazy { mutableListOf<ParkingFacility>() }

        private var cachedLocation: Location? = null
    }

    /**
     * A copy of the shared list, so later fetches leave what existing holders see unchanged.
     */
    val cachedFacilities: List<ParkingFacility>
        get() = synchronized(cachedResponse) { cachedResponse.toList() }

    /**
     * Reads the companion value, so it reflects the last call on any instance.
     */
    val cachedLocation: Location?
        get() = Companion.cachedLocation
}
