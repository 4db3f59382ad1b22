/*
 * Removes a global layout listener from a view's current ViewTreeObserver through one static
 * helper.
 */
package no.evralia.cardboard.utils

import android.view.View
import android.view.ViewTreeObserver

object ViewTreeObserverCompat {
    fun removeOnGlobalLayoutListener(view: View, listener: ViewTreeObserver.OnGlobalLayoutListener) {
        view.viewTreeObserver.removeOnGlobalLayoutListener(listener)
    }
}
