package no.evralia.cardboard.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Hands navigation to a coordinate over to an installed maps or navigation app.
 */
object NavigationManager {

    private fun createNavigationIntent(lat: Double, lon: Double): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse("geo:$lat,$lon?q=$lat,$lon"))

    /**
     * True when an installed app takes the navigation intent.
     */
    fun isNavigationEnabled(context: Context): Boolean =
        createNavigationIntent(0.0, 0.0).resolveActivity(context.packageManager) != null

    fun startNavigation(context: Context, lat: Double, lon: Double) {
        context.startActivity(createNavigationIntent(lat, lon))
    }
}
