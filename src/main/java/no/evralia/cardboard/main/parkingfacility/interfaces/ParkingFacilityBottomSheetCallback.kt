/*
 * Receives list-button presses and product element clicks, and supplies the distance text shown
 * for a facility in the details view.
 */
package no.evralia.cardboard.main.parkingfacility.interfaces

import no.evralia.cardboard.main.parkingfacility.domain.ParkingFacility
import no.evralia.cardboard.permit.domain.PermitPageElement

interface ParkingFacilityBottomSheetCallback {

    fun onElementClicked(element: PermitPageElement)
    fun onListPressed()
    fun getFormattedDistanceForFacility(facility: ParkingFacility): String?
}
