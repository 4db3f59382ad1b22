package no.evralia.cardboard.utils

import androidx.annotation.DrawableRes

import no.evralia.cardboard.permit.domain.PermitCategoryType
import no.evralia.parko.lillestrom.R

object PermitCategoryIconSelector {

    /**
     * Each offer type has its own map icon; a facility without a type gets the default one.
     */
    @DrawableRes
    fun getMapIconResource(type: PermitCategoryType?): Int = when (type) {
        PermitCategoryType.PARKING -> R.drawable.ic_map_parking
        PermitCategoryType.CHARGING -> R.drawable.ic_map_charging
        PermitCategoryType.BICYCLE -> R.drawable.ic_map_bicycle
        null -> R.drawable.ic_map_default
    }
}
