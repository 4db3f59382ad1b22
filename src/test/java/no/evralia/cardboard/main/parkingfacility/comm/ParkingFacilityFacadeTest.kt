/*
 * Runs ParkingFacilityFacade against a local HTTP server that answers each request path with a
 * status and body that each test sets. A counter of served requests shows whether a fetch reached
 * the network or came from the cache. That cache lives on the facade's companion, so setup clears
 * it before every test.
 */
package no.evralia.cardboard.main.parkingfacility.comm

import com.glt.aquarius_http.RequestExecutor
import com.sun.net.httpserver.HttpServer

import java.io.IOException
import java.net.InetSocketAddress

import kotlinx.coroutines.runBlocking

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

import no.evralia.cardboard.login.services.client.FacilitiesService
import no.evralia.cardboard.main.parking.zone.SerializableLatLng
import no.evralia.cardboard.main.parkingfacility.domain.MapLayer
import no.evralia.cardboard.permit.domain.PermitCategoryType
import no.evralia.cardboard.permit.domain.PermitPageElement

@RunWith(RobolectricTestRunner::class)
class ParkingFacilityFacadeTest {

    /**
     * Port 0 lets the system pick a free port, and setup reads the real port back from
     * server.address.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val answers = mutableMapOf<String, Pair<Int, String>>()
    /**
     * Counts every exchange the handler serves, so a test can prove that a cached fetch made no
     * request.
     */
    private var requests = 0
    private lateinit var facade: ParkingFacilityFacade

    @Before
    fun startServer() {
        server.createContext("/") { exchange ->
            requests++
            val (code, body) = answers.getValue(exchange.requestURI.path)
            val bytes = body.toByteArray()
            exchange.sendResponseHeaders(code, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        val base = "http://127.0.0.1:${server.address.port}"
        facade = ParkingFacilityFacade(FacilitiesService("$base/facilities", "$base/maplayers"), RequestExecutor<Any>())
        // The cache is shared through the companion, so without clearing it a fetch from an
        // earlier test would answer this one.
        ParkingFacilityFacade.cachedResponse.clear()
    }

    @After
    fun stopServer() = server.stop(0)

    private fun facilities(json: String) {
        // Wraps the given facility objects in the parkingFacilities array; an empty string gives
        // an empty array.
        answers["/facilities"] = 200 to """{"parkingFacilities":[$json]}"""
    }

    @Test
    fun fetchesFacilitiesWithProductsAndServesTheCacheOnRequest() = runBlocking {
        facilities("""{"name":"Torvet garage","lat":59.95,"lon":11.05,"capacity":200,"availability":42,
            "offerType":"CHARGING","productOffer":{"title":"Permits","products":[{"title":"Day permit","path":"/permits/day"}]}}""")

        // The cache is still empty here, so even with useCache the first call goes to the server.
        val fetched = facade.fetchFacilities(null, useCache = true)

        assertEquals(1, fetched.size)
        assertEquals("Torvet garage", fetched[0].name)
        assertEquals(PermitCategoryType.CHARGING, fetched[0].offerType)
        assertEquals(59.95, fetched[0].lat!!, 0.0)
        assertEquals(42, fetched[0].availability)
        assertEquals(listOf(PermitPageElement("Day permit", "/permits/day")), fetched[0].productOffer!!.products)
        // The second cached call returns the same list without a request; useCache = false then
        // forces the second request.
        assertEquals(fetched, facade.fetchFacilities(null, useCache = true))
        assertEquals(1, requests)
        facade.fetchFacilities(null, useCache = false)
        assertEquals(2, requests)
    }

    @Test
    fun emptyAnswerKeepsTheEarlierCacheButReturnsNothing() = runBlocking {
        facilities("""{"name":"Torvet garage"}""")
        facade.fetchFacilities(null, useCache = false)
        facilities("")

        // The refreshed answer holds no facilities, so the call returns an empty list while
        // cachedFacilities still holds the earlier one.
        assertEquals(emptyList<Any>(), facade.fetchFacilities(null, useCache = false))
        assertEquals("Torvet garage", facade.cachedFacilities.single().name)
    }

    @Test
    fun refreshLeavesListsAlreadyHandedOutIntact() = runBlocking {
        facilities("""{"name":"Torvet garage"},{"name":"Strandgata lot"}""")
        facade.fetchFacilities(null, useCache = false)
        val fromCache = facade.fetchFacilities(null, useCache = true)
        val held = facade.cachedFacilities
        facilities("""{"name":"Kanalen lot"},{"name":"Stasjonen lot"}""")

        // Refreshing while iterating the list the cache handed out would disturb that iteration if
        // a refresh changed the list in place. After both refreshes, held must still show the old
        // names.
        for (facility in fromCache) facade.fetchFacilities(null, useCache = false)

        assertEquals(listOf("Torvet garage", "Strandgata lot"), held.map { it.name })
    }

    @Test
    fun noServiceGivesNoFacilitiesAndNoLayersWithoutARequest() = runBlocking {
        // With a null service both fetches return empty lists, and the request count shows that
        // neither touched the server.
        val noService = ParkingFacilityFacade(null, RequestExecutor<Any>())
        assertEquals(emptyList<Any>(), noService.fetchFacilities(null, useCache = false))
        assertEquals(emptyList<Any>(), noService.fetchMapLayers())
        assertEquals(0, requests)
    }

    @Test
    fun failedAnswerSurfacesAsTheExecutorsError() {
        answers["/facilities"] = 500 to "down"
        // The executor's IOException for a non-2xx answer passes through the facade. runCatching
        // sits outside runBlocking, so the exception is caught after it leaves the coroutine.
        val error = runCatching { runBlocking { facade.fetchFacilities(null, useCache = false) } }.exceptionOrNull()
        assertTrue(error is IOException)
    }

    @Test
    fun mapLayersBecomeDomainPoints() = runBlocking {
        answers["/maplayers"] = 200 to """{"mapLayers":[{"points":[{"type":"HC","coordinate":{"latitude":59.9,"longitude":11.0}}]}]}"""
        assertEquals(
            listOf(MapLayer(listOf(MapLayer.Point(MapLayer.Point.Type.HC, SerializableLatLng(59.9, 11.0))))),
            facade.fetchMapLayers()
        )

        // An answer without mapLayers gives an empty list, not an error.
        answers["/maplayers"] = 200 to "{}"
        assertEquals(emptyList<MapLayer>(), facade.fetchMapLayers())
    }
}
