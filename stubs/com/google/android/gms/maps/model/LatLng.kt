/*
 * Stand-in for the Maps SDK's LatLng (play-services-maps is not used here): a plain coordinate pair.
 */
package com.google.android.gms.maps.model

data class LatLng(val latitude: Double, val longitude: Double)
