package no.evralia.cardboard.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import no.evralia.parko.lillestrom.R

/**
 * Written by hand in the shape view binding generates for map_marker_layout: no Android Gradle
 * plugin runs in this build.
 */
class MapMarkerLayoutBinding private constructor(
    val root: FrameLayout,
    val mapMarkerIcon: ImageView
) {
    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(
            inflater: LayoutInflater,
            parent: ViewGroup? = null,
            attachToParent: Boolean = false
        ) = bind(inflater.inflateBindingRoot(R.layout.map_marker_layout, parent, attachToParent))

        @JvmStatic
        fun bind(root: View) = MapMarkerLayoutBinding(root as FrameLayout, root.findViewById(R.id.map_marker_icon))
    }
}
