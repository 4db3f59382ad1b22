/*
 * Checks that ParkingFacilityIconGenerator caches one marker icon per offer type, treating a
 * facility with no type as its own key. It also checks that this cache is shared across generator
 * instances rather than held by each one.
 */
package no.evralia.cardboard.main.parkingfacility.view

import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

import no.evralia.cardboard.main.parkingfacility.domain.ParkingFacility
import no.evralia.cardboard.permit.domain.PermitCategoryType

@RunWith(RobolectricTestRunner::class)
class ParkingFacilityIconGeneratorTest {

    @Test
    fun oneCachedIconPerOfferTypeSharedByAllGenerators() {
        val generator = ParkingFacilityIconGenerator(RuntimeEnvironment.getApplication())
        val parking = generator.mapMarkerIcon(ParkingFacility(name = "A", offerType = PermitCategoryType.PARKING))
        val untyped = generator.mapMarkerIcon(ParkingFacility(name = "B"))

        // Another PARKING facility with a different name gets the same object, so the key is the
        // type and not the facility.
        assertSame(parking, generator.mapMarkerIcon(ParkingFacility(name = "C", offerType = PermitCategoryType.PARKING)))
        // A second generator returns the very same object, so the cache outlives a single
        // instance.
        assertSame(untyped, ParkingFacilityIconGenerator(RuntimeEnvironment.getApplication()).mapMarkerIcon(ParkingFacility(name = "D")))
        val charging = generator.mapMarkerIcon(ParkingFacility(name = "E", offerType = PermitCategoryType.CHARGING))
        assertNotSame(parking, charging)
        assertNotSame(parking, untyped)
        // Each type is drawn with its own icon, not only cached under its own key.
        val bitmap = parking.bitmap
        assertNotEquals(bitmap.getPixel(bitmap.width / 2, bitmap.height / 2), charging.bitmap.getPixel(bitmap.width / 2, bitmap.height / 2))
    }
}
