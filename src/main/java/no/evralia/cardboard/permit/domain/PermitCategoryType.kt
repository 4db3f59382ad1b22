package no.evralia.cardboard.permit.domain

/**
 * The offer types the facilities service sends, by name.
 */
enum class PermitCategoryType {
    PARKING,
    CHARGING,
    BICYCLE
}
