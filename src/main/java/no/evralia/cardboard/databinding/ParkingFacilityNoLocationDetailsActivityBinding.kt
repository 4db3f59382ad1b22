/*
 * Gives typed access to parking_facility_no_location_details_activity. inflate passes the root
 * from inflateBindingRoot to bind, which casts the root to FrameLayout and finds the embedded
 * ParkingFacilityDetailsView by id.
 */
package no.evralia.cardboard.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import no.evralia.cardboard.main.parkingfacility.view.ParkingFacilityDetailsView
import no.evralia.parko.lillestrom.R

/**
 * Written by hand in the shape view binding generates for parking_facility_no_location_details_activity:
 * no Android Gradle plugin runs in this build.
 */
class ParkingFacilityNoLocationDetailsActivityBinding private constructor(
    val root: FrameLayout,
    val parkingFacilityDetailsView: ParkingFacilityDetailsView
) {
    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup? = null,
            attachToParent: Boolean = false
        ) = bind(inflater.inflateBindingRoot(R.layout.parking_facility_no_location_details_activity, parent, attachToParent))

        /**
         * Throws ClassCastException if the root is not a FrameLayout. The details view is whatever
         * findViewById returns for its id.
         */
        @JvmStatic
        fun bind(root: View) = ParkingFacilityNoLocationDetailsActivityBinding(
            root as FrameLayout,
            root.findViewById(R.id.parking_facility_details_view)
        )
    }
}
