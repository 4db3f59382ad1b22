/*
 * Builds itself as a vertical LinearLayout, centred horizontally, that inflates its icon and label
 * as children. The text and imageDrawable properties are the only way to these children, and they
 * read and write the child views directly.
 */
package no.evralia.cardboard.view.action_button

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import no.evralia.parko.lillestrom.R

/**
 * A round icon button with a text label below it. The whole view takes the click.
 */
class ParkoFloatingActionButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val icon: ImageView
    private val label: TextView

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER_HORIZONTAL
        isClickable = true
        // Attaching to this view during inflation puts the icon and label inside its own subtree,
        // so the lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.parko_floating_action_button, this, true)
        icon = findViewById(R.id.parko_floating_action_icon)
        label = findViewById(R.id.parko_floating_action_label)
    }

    var text: CharSequence?
        get() = label.text
        set(value) {
            label.text = value
        }

    var imageDrawable: Drawable?
        get() = icon.drawable
        set(value) {
            icon.setImageDrawable(value)
        }

    /**
     * Wraps the Kotlin lambda as this view's OnClickListener, replacing any earlier one.
     */
    fun setClickListener(listener: (View) -> Unit) {
        setOnClickListener(listener)
    }
}
