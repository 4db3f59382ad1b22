/*
 * Stand-in for the Maps SDK's BitmapDescriptor and its factory. The real descriptors need Google Play
 * services' map renderer, which can't run here; this one just holds the bitmap.
 */
package com.google.android.gms.maps.model

import android.graphics.Bitmap

class BitmapDescriptor(val bitmap: Bitmap)

object BitmapDescriptorFactory {
    fun fromBitmap(image: Bitmap): BitmapDescriptor = BitmapDescriptor(image)
}
