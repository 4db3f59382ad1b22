package no.evralia.cardboard.utils

import android.widget.TextView

import androidx.core.view.isVisible

/**
 * Shows the view only when its text holds more than white space.
 */
fun TextView.visibleIfMeaningfulText() {
    isVisible = !text.isNullOrBlank()
}
