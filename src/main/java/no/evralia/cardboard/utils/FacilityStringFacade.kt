package no.evralia.cardboard.utils

import android.content.Context

import no.evralia.parko.lillestrom.R

/**
 * The word for a facility, as the texts around it need it.
 */
object FacilityStringFacade {
    fun getSingularDefiniteLower(context: Context): String = context.getString(R.string.facility_singular_definite_lower)
}
