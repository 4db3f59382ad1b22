/*
 * Drives ParkingFacilityBottomSheet over a details view hosted as a bottom sheet in a real
 * activity. The callbacks object counts list presses and returns a fixed distance text. The tests
 * bind a facility, then read the sheet's state, its text views and the effect of its action
 * buttons. They idle the main looper wherever a state change must settle before it is checked.
 */
package no.evralia.cardboard.main.parkingfacility.view

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.bottomsheet.BottomSheetBehavior

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

import no.evralia.cardboard.main.parkingfacility.domain.ParkingFacility
import no.evralia.cardboard.main.parkingfacility.interfaces.ParkingFacilityBottomSheetCallback
import no.evralia.cardboard.permit.domain.PermitPageElement
import no.evralia.parko.lillestrom.R

@RunWith(RobolectricTestRunner::class)
class ParkingFacilityBottomSheetTest {

    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val detailsView = ParkingFacilityDetailsView(activity)
    private var listPressed = 0
    /**
     * Returning a fixed distance keeps the shown text independent of any device location.
     */
    private val callbacks = object : ParkingFacilityBottomSheetCallback {
        override fun onElementClicked(element: PermitPageElement) {}
        override fun onListPressed() {
            listPressed++
        }
        override fun getFormattedDistanceForFacility(facility: ParkingFacility) = "300 m"
    }
    private val bottomSheet: ParkingFacilityBottomSheet

    init {
        // The caller's layout: the details view as a bottom sheet in a CoordinatorLayout.
        val coordinator = CoordinatorLayout(activity)
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The attached BottomSheetBehavior is what
        // BottomSheetBehavior.from finds later, and that call fails for a view that has none.
        coordinator.addView(detailsView, CoordinatorLayout.LayoutParams(-1, -2).apply { behavior = BottomSheetBehavior<ParkingFacilityDetailsView>() })
        activity.setContentView(coordinator)
        bottomSheet = ParkingFacilityBottomSheet(callbacks, detailsView)
    }

    /**
     * Runs the tasks queued on the main looper, so state changes scheduled by the sheet or its
     * behavior have settled before the assertions.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Finds an action button by its position in the container: the tests use 0 to hide the sheet,
     * 1 for the list and 2 to navigate.
     */
    private fun button(index: Int) = detailsView.findViewById<ViewGroup>(R.id.action_content_container).getChildAt(index)

    private val state get() = BottomSheetBehavior.from(detailsView).state

    @Test
    fun bindsAndExpandsThenBackHidesAndListCallsBack() {
        bottomSheet.bindParkingFacilityAndShow(ParkingFacility(name = "Torvet garage", lat = 59.95, lon = 11.05))
        idle()
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, state)
        assertEquals("Torvet garage", detailsView.findViewById<TextView>(R.id.parking_facility_name).text.toString())
        assertEquals("300 m", detailsView.findViewById<TextView>(R.id.parking_facility_distance_to).text.toString())

        // The first action hides the sheet without calling back; only the second action reaches
        // onListPressed.
        button(0).performClick()
        idle()
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, state)

        button(1).performClick()
        assertEquals(1, listPressed)
    }

    @Test
    fun rebindingToAFacilityWithoutAvailabilityDropsTheOldNumbers() {
        bottomSheet.bindParkingFacilityAndShow(ParkingFacility(name = "Torvet garage", capacity = 200, availability = 42))
        // The second bind has no capacity or availability, so both availability views must be
        // hidden rather than keep 200 and 42.
        bottomSheet.bindParkingFacilityAndShow(ParkingFacility(name = "Unmapped lot"))

        assertEquals(View.GONE, detailsView.findViewById<TextView>(R.id.parking_facility_availability_capacity_label).visibility)
        assertEquals(View.GONE, detailsView.findViewById<TextView>(R.id.parking_facility_availability_capacity_info).visibility)
    }

    @Test
    fun navigateStartsNavigationToTheFacilityWhenAnAppTakesIt() {
        // Registers an activity for geo view intents so that the navigate button finds an app to
        // start.
        val geoIntent = Intent(Intent.ACTION_VIEW, Uri.parse("geo:0.0,0.0?q=0.0,0.0"))
        shadowOf(activity.packageManager).addResolveInfoForIntent(geoIntent, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "maps.app"; name = "maps.app.Main" }
        })
        bottomSheet.bindParkingFacilityAndShow(ParkingFacility(name = "Torvet garage", lat = 59.95, lon = 11.05))

        button(2).performClick()

        // The facility's latitude and longitude appear both as the geo position and as the query.
        assertEquals(Uri.parse("geo:59.95,11.05?q=59.95,11.05"), shadowOf(activity).nextStartedActivity.data)
    }

    @Test
    fun navigateWithoutLocationToastsInstead() {
        bottomSheet.bindParkingFacilityAndShow(ParkingFacility(name = "Unmapped lot"))

        // With no coordinates the button shows a toast and starts nothing.
        button(2).performClick()

        assertEquals("No location is known for the facility", ShadowToast.getTextOfLatestToast())
        assertTrue(shadowOf(activity).nextStartedActivity == null)
    }
}
