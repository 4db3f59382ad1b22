package no.evralia.cardboard.beacon

import android.app.PendingIntent

import androidx.core.app.NotificationCompat

object BeaconPayManager {

    private const val STOP_SCANNING_ACTION_TITLE = "Stop scanning"

    /**
     * The beacon-scanning notification's action; the intent opens the parking assistant settings,
     * where scanning is turned off.
     */
    fun createStopScanningNotificationAction(pendingIntent: PendingIntent): NotificationCompat.Action =
        NotificationCompat.Action.Builder(0, STOP_SCANNING_ACTION_TITLE, pendingIntent).build()
}
