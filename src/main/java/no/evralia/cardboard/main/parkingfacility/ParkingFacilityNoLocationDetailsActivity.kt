/*
 * Shows one parking facility's details from a ParkingFacility carried in the launch intent, and
 * adds a back button to the details view. The activity passes itself to the details view as its
 * callback. List presses are ignored, no distance text is supplied, and clicks on elements that
 * have a path open PermitPageActivity for a result. Start it through createLaunchIntent so that
 * the extra key matches.
 */
package no.evralia.cardboard.main.parkingfacility

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import no.evralia.cardboard.databinding.ParkingFacilityNoLocationDetailsActivityBinding
import no.evralia.cardboard.main.parkingfacility.domain.ParkingFacility
import no.evralia.cardboard.main.parkingfacility.interfaces.ParkingFacilityBottomSheetCallback
import no.evralia.cardboard.permit.PermitPageActivity
import no.evralia.cardboard.permit.domain.PermitPageElement
import no.evralia.cardboard.view.action_button.ParkoFloatingActionButton
import no.evralia.parko.lillestrom.R

class ParkingFacilityNoLocationDetailsActivity : AppCompatActivity(), ParkingFacilityBottomSheetCallback {
    private lateinit var binding: ParkingFacilityNoLocationDetailsActivityBinding
    private var parkingFacility: ParkingFacility? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ParkingFacilityNoLocationDetailsActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        (intent.extras?.getSerializable(EXTRA_KEY_PARKING_FACILITY) as ParkingFacility?)?.let { facility ->
            parkingFacility = facility
            // Set only when the extras hold a facility, so without one the view gets neither the
            // callback nor any data.
            binding.parkingFacilityDetailsView.callbacks = this
            binding.parkingFacilityDetailsView.bindParkingFacility(facility)
        }

        // Added whether or not a facility was found, so the user can always leave the screen.
        binding.parkingFacilityDetailsView.addOrUpdateFloatingAction(createBackButton())
    }

    private fun createBackButton(): ParkoFloatingActionButton {
        return ParkoFloatingActionButton(this).apply {
            text = getString(R.string.back)
            imageDrawable = ContextCompat.getDrawable(this@ParkingFacilityNoLocationDetailsActivity, R.drawable.ic_btn_back)
            // Uses the same back handling as the system back key.
            setClickListener { onBackPressed() }
        }
    }

    /**
     * Does nothing on purpose, because this screen has no list to return to.
     */
    override fun onListPressed() {}

    /**
     * Returning null means the view gets no distance text for the facility.
     */
    override fun getFormattedDistanceForFacility(parkingFacility: ParkingFacility): String? = null

    override fun onElementClicked(element: PermitPageElement) {
        // Elements with a null path do nothing.
        element.path?.let { path ->
            startActivityForResult(
                PermitPageActivity.createLaunchIntent(this, path),
                103
            )
        }
    }

    companion object {

        /**
         * Private, so only createLaunchIntent can write an extra that onCreate will read back.
         */
        private val EXTRA_KEY_PARKING_FACILITY = "EXTRA_KEY_PARKING_FACILITY"

        fun createLaunchIntent(context: Context, parkingFacility: ParkingFacility): Intent {
            val detailsIntent = Intent(context, ParkingFacilityNoLocationDetailsActivity::class.java)
            // ParkingFacility is Serializable, so this chooses the Serializable overload of
            // putExtra.
            detailsIntent.putExtra(EXTRA_KEY_PARKING_FACILITY, parkingFacility)
            return detailsIntent
        }
    }
}
