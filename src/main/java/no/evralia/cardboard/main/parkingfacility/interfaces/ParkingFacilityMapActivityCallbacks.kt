/*
 * Operations a map screen offers its helpers: opening the list, purchase clicks, error handling,
 * location permission and analytics logging.
 */
package no.evralia.cardboard.main.parkingfacility.interfaces

interface ParkingFacilityMapActivityCallbacks{
    fun startListActivity()
    fun handleException(exception: Exception)
    fun onPurchaseElementClicked(clickUrl: String)
    fun askForLocationPermission()
    fun logClickToAnalytics(title: String)
    fun shouldAskUserToGrantPermission(): Boolean
}
