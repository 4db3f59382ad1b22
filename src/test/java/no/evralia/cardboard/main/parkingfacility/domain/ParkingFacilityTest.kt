/*
 * Checks ParkingFacility.getDistanceTo from a fixed location: a facility due north with both
 * coordinates gets a distance in metres within 200 m, and one missing its longitude gets -1
 * instead.
 */
package no.evralia.cardboard.main.parkingfacility.domain

import android.location.Location

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ParkingFacilityTest {

    private val here = Location("test").apply {
        latitude = 60.0
        longitude = 11.0
    }

    @Test
    fun distanceIsComputedFromTheLocationAndKeptWithoutCoordinates() {
        // One degree of latitude at 60° north is about 111.4 km.
        assertEquals(111_400f, ParkingFacility(lat = 61.0, lon = 11.0).getDistanceTo(here), 200f)
        assertEquals(-1f, ParkingFacility(lat = 61.0).getDistanceTo(here), 0f)
    }
}
