/*
 * Drives a Material bottom sheet that wraps a ParkingFacilityDetailsView. On construction it hands
 * the callback to the view and installs back, list and navigate buttons in the view's action
 * container. bindParkingFacilityAndShow binds the facility to the view and rebinds the navigate
 * button to that facility. It then expands the sheet only after the view has measured and capped
 * its height. The navigate action starts navigation to the facility's coordinates, or shows a
 * toast when it has none.
 */
package no.evralia.cardboard.main.parkingfacility.view

import android.content.Context
import android.view.View
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.google.android.material.bottomsheet.BottomSheetBehavior

import no.evralia.cardboard.main.parkingfacility.domain.ParkingFacility
import no.evralia.cardboard.main.parkingfacility.interfaces.ParkingFacilityBottomSheetCallback
import no.evralia.cardboard.utils.FacilityStringFacade
import no.evralia.cardboard.utils.NavigationManager
import no.evralia.cardboard.view.action_button.ParkoFloatingActionButton
import no.evralia.parko.lillestrom.R

class ParkingFacilityBottomSheet(
    private val callbacks: ParkingFacilityBottomSheetCallback,
    private val view: ParkingFacilityDetailsView
) {
    /**
     * Hideable is required for hide() to reach STATE_HIDDEN; bottom gesture insets are ignored
     * when sizing the sheet.
     */
    private val bottomSheetBehavior: BottomSheetBehavior<View> = BottomSheetBehavior.from<View>(view).apply {
        isHideable = true
        isGestureInsetBottomIgnored = true
    }
    /**
     * Kept as a field, unlike the other buttons, because its click listener is replaced each time
     * a facility is bound.
     */
    private val navigateButton by lazy { ParkoFloatingActionButton(view.context) }

    init {
        // Must happen before any binding, because the view reads its lateinit callbacks while
        // binding a facility.
        view.callbacks = callbacks
        addActionButtons()
    }

    private fun addActionButtons() {
        val ctx = view.context

        val backButton = ParkoFloatingActionButton(ctx).apply {
            text = ctx.getString(R.string.back)
            imageDrawable = ContextCompat.getDrawable(ctx, R.drawable.ic_btn_back)
            setClickListener {
                this@ParkingFacilityBottomSheet.hide()
            }
        }

        val listButton = ParkoFloatingActionButton(ctx).apply {
            text = ctx.getString(R.string.parking_zone_map_list_button_text)
            imageDrawable = ContextCompat.getDrawable(ctx, R.drawable.ic_btn_list)
            setClickListener {
                callbacks.onListPressed()
            }
        }

        navigateButton.apply {
            text = ctx.getString(R.string.facility_naviagate_to_selected)
            imageDrawable = ContextCompat.getDrawable(ctx, R.drawable.ic_btn_directions)
        }
        // If the view has no facility yet, the listener captures null and shows the no-location
        // toast until bindParkingFacilityAndShow rebinds it.
        bindNavigateToFacilityClickListener(view.parkingFacility)
        view.addOrUpdateFloatingActions(mutableListOf(backButton, listButton, navigateButton))
    }

    private fun bindNavigateToFacilityClickListener(facility: ParkingFacility?) {
        // The facility is captured when the listener is set, so setting a new listener is the only
        // way a newly bound facility takes effect.
        navigateButton.setClickListener { v ->
            val context = v.context
            openNavigationToFacility(facility, context)
        }
    }

    private fun openNavigationToFacility(facility: ParkingFacility?, context: Context) {
        if (facility != null && facility.hasLocationData()) {
            // These assertions rely on hasLocationData() having confirmed that both coordinates
            // are present.
            val lat = facility.lat!!
            val lon = facility.lon!!
            // When navigation is not enabled, nothing happens and no message is shown.
            if (NavigationManager.isNavigationEnabled(context)) {
                NavigationManager.startNavigation(context, lat, lon)
            }
        } else {
            Toast.makeText(context,
                context.getString(
                    R.string.navigation_error_no_location,
                    FacilityStringFacade.getSingularDefiniteLower(context)
                ), Toast.LENGTH_SHORT
            ).show()
        }
    }

    fun bindParkingFacilityAndShow(parkingFacility: ParkingFacility) {
            view.bindParkingFacility(parkingFacility)
            bindNavigateToFacilityClickListener(parkingFacility)
            // Showing is deferred to the next layout pass so the sheet expands at its capped
            // height rather than an unmeasured one.
            view.updateBottomSheetHeightAndShow { show() }
    }

    fun show() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    fun hide() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
    }
}
