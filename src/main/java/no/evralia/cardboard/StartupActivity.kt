package no.evralia.cardboard

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import no.evralia.cardboard.notify.NotificationChannelCreator
import no.evralia.cardboard.notify.NotificationFacade

/**
 * The launcher. Notifications open it, naming the screen to go on to as the destination extra.
 */
class StartupActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The facade creates the notification channels.
        NotificationFacade(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannelCreator.deleteOldNotificationChannels(this)
        }
    }

    companion object {
        const val EXTRA_DESTINATION = "EXTRA_DESTINATION"

        fun createLaunchIntent(context: Context, destination: String? = null): Intent =
            Intent(context, StartupActivity::class.java).putExtra(EXTRA_DESTINATION, destination)
    }
}
