/*
 * Gives typed references to the views of parking_facility_details_view. inflate gets the root from
 * inflateBindingRoot and passes it to bind, which casts the root and looks up each child by id.
 * The constructor arguments are positional, so the order in bind must match the order of the
 * properties. Swapping two arguments of the same type still compiles but wires the wrong view.
 */
package no.evralia.cardboard.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import no.evralia.cardboard.view.action_button.FloatingActionContainer
import no.evralia.parko.lillestrom.R

/**
 * Written by hand in the shape view binding generates for parking_facility_details_view: no
 * Android Gradle plugin runs in this build.
 */
class ParkingFacilityDetailsViewBinding private constructor(
    val root: LinearLayout,
    val actionContentContainer: FloatingActionContainer,
    val parkingFacilityBottomSheetScrollView: ScrollView,
    val parkingFacilityBottomSheetContentContainer: LinearLayout,
    val parkingFacilityIcon: ImageView,
    val parkingFacilityName: TextView,
    val parkingFacilityAddress: TextView,
    val parkingFacilityDistanceTo: TextView,
    val descriptionAndCapacityContainer: LinearLayout,
    val parkingFacilityAvailabilityCapacityLabel: TextView,
    val parkingFacilityAvailabilityCapacityInfo: TextView,
    val parkingFacilityInfoLabel: TextView,
    val parkingFacilityPriceInfo: TextView,
    val parkingFacilityDescription: TextView,
    val parkingFacilityProductsContainer: LinearLayout,
    val parkingFacilityProductsTitle: TextView,
    val parkingFacilityProductsList: RecyclerView
) {
    companion object {
        /**
         * With the defaults, the view is inflated with no parent and is not attached. With a
         * parent and attachToParent set to true, the root is added to that parent, and the binding
         * still holds the inflated root itself, not the parent.
         */
        @JvmStatic
        @JvmOverloads
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup? = null,
            attachToParent: Boolean = false
        ) = bind(inflater.inflateBindingRoot(R.layout.parking_facility_details_view, parent, attachToParent))

        /**
         * Works on any root that is already inflated. The cast throws ClassCastException unless
         * the root is a LinearLayout, and each lookup fills the property in the same position.
         */
        @JvmStatic
        fun bind(root: View) = ParkingFacilityDetailsViewBinding(
            root as LinearLayout,
            root.findViewById(R.id.action_content_container),
            root.findViewById(R.id.parking_facility_bottom_sheet_scroll_view),
            root.findViewById(R.id.parking_facility_bottom_sheet_content_container),
            root.findViewById(R.id.parking_facility_icon),
            root.findViewById(R.id.parking_facility_name),
            root.findViewById(R.id.parking_facility_address),
            root.findViewById(R.id.parking_facility_distance_to),
            root.findViewById(R.id.description_and_capacity_container),
            root.findViewById(R.id.parking_facility_availability_capacity_label),
            root.findViewById(R.id.parking_facility_availability_capacity_info),
            root.findViewById(R.id.parking_facility_info_label),
            root.findViewById(R.id.parking_facility_price_info),
            root.findViewById(R.id.parking_facility_description),
            root.findViewById(R.id.parking_facility_products_container),
            root.findViewById(R.id.parking_facility_products_title),
            root.findViewById(R.id.parking_facility_products_list)
        )
    }
}
