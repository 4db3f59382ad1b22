/*
 * Feeds a RecyclerView one TextView row per PermitPageElement, in list order, and that TextView is
 * the holder's only view. A click passes the row's element straight to the callbacks, which decide
 * what happens, also for elements without a path.
 */
package no.evralia.cardboard.main.parkingfacility.view

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import no.evralia.cardboard.main.parkingfacility.interfaces.ParkingFacilityBottomSheetCallback
import no.evralia.cardboard.permit.domain.PermitPageElement
import no.evralia.parko.lillestrom.R

/**
 * One row per product, showing its title; tapping a row hands its element to the callbacks.
 */
class ParkingFacilityProductsAdapter(
    private val products: List<PermitPageElement>,
    private val callbacks: ParkingFacilityBottomSheetCallback
) : RecyclerView.Adapter<ParkingFacilityProductsAdapter.ProductViewHolder>() {

    class ProductViewHolder(val title: TextView) : RecyclerView.ViewHolder(title)

    /**
     * The root of the item layout must itself be a TextView, or this cast throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProductViewHolder =
        ProductViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.parking_facility_product_item, parent, false) as TextView
        )

    override fun onBindViewHolder(holder: ProductViewHolder, position: Int) {
        val element = products[position]
        holder.title.text = element.title
        /**
         * The listener is set on every bind because a recycled row would otherwise keep the click
         * handler for its earlier element.
         */
        holder.title.setOnClickListener { callbacks.onElementClicked(element) }
    }

    override fun getItemCount(): Int = products.size
}
