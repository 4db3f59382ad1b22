/*
 * Renders map marker bitmaps for facilities from a single inflated marker layout, which
 * IconGenerator draws on a transparent background. Icons are cached in a companion-level map keyed
 * by offer type name. As a result, facilities of the same type share one BitmapDescriptor across
 * every generator instance. All facilities without an offer type share the empty key and therefore
 * one icon.
 */
package no.evralia.cardboard.main.parkingfacility.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater

import androidx.core.content.ContextCompat

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.maps.android.ui.IconGenerator

import java.util.HashMap

import no.evralia.cardboard.databinding.MapMarkerLayoutBinding
import no.evralia.cardboard.main.parkingfacility.domain.ParkingFacility
import no.evralia.cardboard.utils.PermitCategoryIconSelector

class ParkingFacilityIconGenerator(private val context: Context) {

    /**
     * Inflated without a parent, because IconGenerator measures and draws the layout itself.
     */
    private val binding = MapMarkerLayoutBinding.inflate(LayoutInflater.from(context), null, false)

    private val iconGenerator = IconGenerator(context).also {
        it.setContentView(binding.root)
        it.setBackground(ColorDrawable(Color.TRANSPARENT))
    }

    fun mapMarkerIcon(parkingFacility: ParkingFacility): BitmapDescriptor {
        // On a cache miss, the shared layout gets this type's icon and is snapshotted immediately,
        // so the image set just before makeIcon is what ends up in the bitmap.
        var pin = mapMarkerIcons[mapMarkerKey(parkingFacility)]
        if (pin == null) {
            binding.mapMarkerIcon.setImageDrawable(ContextCompat.getDrawable(context,
                PermitCategoryIconSelector.getMapIconResource(parkingFacility.offerType)))
            pin = BitmapDescriptorFactory.fromBitmap(iconGenerator.makeIcon())
            mapMarkerIcons[mapMarkerKey(parkingFacility)] = pin
        }
        return pin
    }

    private fun mapMarkerKey(facility: ParkingFacility): String {
        return facility.offerType?.name ?: ""
    }

    companion object {
        // marker icons cached per offer type, shared by all instances
        private val mapMarkerIcons: HashMap<String, BitmapDescriptor> by lazy { HashMap<String, BitmapDescriptor>() }
    }
}
