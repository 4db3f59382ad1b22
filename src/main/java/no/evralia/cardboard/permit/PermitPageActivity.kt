/*
 * Shows the path from its launch intent as the screen's only content, a single TextView.
 * createLaunchIntent builds that intent.
 */
package no.evralia.cardboard.permit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

/**
 * The permit page at the path in its launch intent.
 */
class PermitPageActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without the extra, getStringExtra returns null and the view shows nothing.
        setContentView(TextView(this).apply { text = intent.getStringExtra(EXTRA_PATH) })
    }

    companion object {
        const val EXTRA_PATH = "EXTRA_PATH"

        fun createLaunchIntent(context: Context, path: String): Intent =
            Intent(context, PermitPageActivity::class.java).putExtra(EXTRA_PATH, path)
    }
}
