/*
 * A ConstraintLayout that renders one facility's details inside the bottom sheet and hosts its
 * floating action buttons. bindParkingFacility fills in the name, address, distance and icon, then
 * the availability, price/description and product sections. Each section hides views that have
 * nothing to show, so values from the previously bound facility do not linger. callbacks must be
 * set before binding, because both the distance text and the product adapter depend on it.
 * updateBottomSheetHeightAndShow waits for a layout pass, caps the scroll area at two thirds of
 * the display height, and then runs the caller's show action.
 */
package no.evralia.cardboard.main.parkingfacility.view

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager

import no.evralia.cardboard.databinding.ParkingFacilityDetailsViewBinding
import no.evralia.cardboard.main.parkingfacility.domain.ParkingFacility
import no.evralia.cardboard.main.parkingfacility.interfaces.ParkingFacilityBottomSheetCallback
import no.evralia.cardboard.utils.visibleIfMeaningfulText
import no.evralia.cardboard.utils.PermitCategoryIconSelector
import no.evralia.cardboard.utils.ViewTreeObserverCompat
import no.evralia.cardboard.view.action_button.ParkoFloatingActionButton
import no.evralia.parko.lillestrom.R

class ParkingFacilityDetailsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding = ParkingFacilityDetailsViewBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Reading this before assignment throws; the owning bottom sheet assigns it in its init block.
     */
    lateinit var callbacks: ParkingFacilityBottomSheetCallback

    /**
     * The facility most recently bound, read by the bottom sheet when it wires the initial
     * navigate listener.
     */
    var parkingFacility: ParkingFacility? = null
        private set
    fun addOrUpdateFloatingAction(button: ParkoFloatingActionButton) =
        binding.actionContentContainer.addOrUpdateFloatingAction(button)

    fun addOrUpdateFloatingActions(buttons: List<ParkoFloatingActionButton>) =
        binding.actionContentContainer.addOrUpdateFloatingActions(buttons)

    fun bindParkingFacility(parkingFacility: ParkingFacility) {
        // The check only avoids reassigning an equal object; all views below are refreshed either
        // way.
        if (this.parkingFacility != parkingFacility) {
            this.parkingFacility = parkingFacility
        }

        binding.parkingFacilityName.text = parkingFacility.name
        binding.parkingFacilityAddress.apply {
            text = parkingFacility.address
            visibleIfMeaningfulText()
        }
        binding.parkingFacilityDistanceTo.apply {
            // The distance can be null; the text is then empty and visibleIfMeaningfulText decides
            // whether the view shows.
            text = callbacks.getFormattedDistanceForFacility(parkingFacility)
            visibleIfMeaningfulText()
        }
        // The icon comes from the same offer-type lookup that ParkingFacilityIconGenerator uses
        // for map markers.
        binding.parkingFacilityIcon.setImageDrawable(
            ContextCompat.getDrawable(
                context,
                PermitCategoryIconSelector.getMapIconResource(parkingFacility.offerType)
            )
        )

        // Order matters: setPriceInfoAndDescription shows the shared container based on its
        // children's visibility, which per its comment includes the capacity views set just
        // before.
        setAvailabilityCapacityInfo(parkingFacility)
        setPriceInfoAndDescription(parkingFacility)
        setProducts(parkingFacility)
    }

    private fun setAvailabilityCapacityInfo(facility: ParkingFacility) {
        // Cleared first, so a facility without availability hides the previous facility's numbers.
        binding.parkingFacilityAvailabilityCapacityLabel.text = null
        binding.parkingFacilityAvailabilityCapacityInfo.text = null
        facility.availability?.let {
            binding.parkingFacilityAvailabilityCapacityLabel.setText(R.string.parking_facility_availabilty_capacity_info_label)
            // With a capacity, both numbers go into the two-argument string, for example
            // availability 12 and capacity 40. Without a capacity, only the availability is
            // formatted into the sub-title string.
            val availabilityCapacityString = facility.capacity?.let { capacity ->
                context.getString(
                    R.string.parking_facility_availabilty_capacity_info,
                    it, capacity
                )
            }
                ?: context.getString(R.string.parking_facility_availabilty_info_sub_title, it)
            binding.parkingFacilityAvailabilityCapacityInfo.text = availabilityCapacityString
        }
        binding.parkingFacilityAvailabilityCapacityLabel.visibleIfMeaningfulText()
        binding.parkingFacilityAvailabilityCapacityInfo.visibleIfMeaningfulText()

    }

    private fun setPriceInfoAndDescription(facility: ParkingFacility) {
        // if both are empty: hide label
        binding.parkingFacilityInfoLabel.isVisible = !(facility.priceInformation.isNullOrEmpty() && facility.description.isNullOrEmpty())
        binding.parkingFacilityPriceInfo.text = facility.priceInformation
        binding.parkingFacilityPriceInfo.visibleIfMeaningfulText()
        binding.parkingFacilityDescription.text = facility.description
        binding.parkingFacilityDescription.visibleIfMeaningfulText()

        // if any of the 3 price/desc/capacity views are visible: show container, else hide
        binding.descriptionAndCapacityContainer.isVisible = binding.descriptionAndCapacityContainer.children.any {
            it.isVisible
        }
    }

    private fun setProducts(facility: ParkingFacility) {
        val products = facility.productOffer

        // A null offer and an empty product list are treated alike: the whole section is hidden
        // and the previous adapter is left untouched.
        if (products == null || products.products.isEmpty()) {
            binding.parkingFacilityProductsContainer.isVisible = false
        } else {
            binding.parkingFacilityProductsContainer.isVisible = true
            binding.parkingFacilityProductsTitle.text = products.title
            binding.parkingFacilityProductsList.apply {
                // A new layout manager and adapter are created on every bind, which replaces the
                // previous facility's list.
                layoutManager = LinearLayoutManager(context)
                adapter = ParkingFacilityProductsAdapter(products.products, callbacks)
            }
        }
    }

    //possible scroll
    fun updateBottomSheetHeightAndShow(show: (() -> Unit)) {
        //make sure height was measured before begin displayed
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            // This runs after the next layout pass, when measuredHeight is valid. Every call to
            // updateBottomSheetHeightAndShow adds its own one-shot listener.
            override fun onGlobalLayout() {
                //space to allow clicking outside of sheet
                val maxHeight = (Resources.getSystem().displayMetrics.heightPixels * 0.66).toInt()

                // Example: on a display 2000 px tall, maxHeight is 1320. Content measuring 1500
                // gets a 1320 px scroll view, while content of 900 wraps to its own height.
                if (binding.parkingFacilityBottomSheetContentContainer.measuredHeight > maxHeight) {
                    binding.parkingFacilityBottomSheetScrollView.layoutParams.height = maxHeight
                } else {
                    binding.parkingFacilityBottomSheetScrollView.layoutParams.height =
                        ViewGroup.LayoutParams.WRAP_CONTENT
                }

                // Needed so the changed layoutParams height is applied.
                binding.parkingFacilityBottomSheetScrollView.requestLayout()
                // Removed before show() so that later layout passes, including the one triggered
                // by requestLayout, do not resize or show the sheet again.
                ViewTreeObserverCompat.removeOnGlobalLayoutListener(
                    this@ParkingFacilityDetailsView,
                    this
                )
                show()
            }
        })
    }
}
