package no.evralia.cardboard.view.action_button

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * A row of floating action buttons, sharing its width equally.
 */
class FloatingActionContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * A button already in the row is left in place: its text, icon and listener live on the button
     * itself, so it already shows their latest values.
     */
    fun addOrUpdateFloatingAction(button: ParkoFloatingActionButton) {
        if (indexOfChild(button) < 0) {
            addView(button, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
    }

    fun addOrUpdateFloatingActions(buttons: List<ParkoFloatingActionButton>) {
        buttons.forEach { addOrUpdateFloatingAction(it) }
    }
}
