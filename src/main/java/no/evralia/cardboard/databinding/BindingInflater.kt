package no.evralia.cardboard.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.LayoutRes

/**
 * Inflates a binding's layout and returns its own root, also when it is attached to [parent].
 */
internal fun LayoutInflater.inflateBindingRoot(@LayoutRes layout: Int, parent: ViewGroup?, attachToParent: Boolean): View =
    inflate(layout, parent, false).also { if (attachToParent) parent?.addView(it) }
