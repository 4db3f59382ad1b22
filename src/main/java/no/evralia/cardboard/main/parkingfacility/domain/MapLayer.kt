/*
 * Converts the map-layer transport response into a list of domain MapLayer objects, one Point for
 * each transport point, each with its type and coordinates. A null response or a null layer list
 * gives an empty list.
 */
package no.evralia.cardboard.main.parkingfacility.domain

import no.evralia.cardboard.main.parking.zone.SerializableLatLng
import no.evralia.cardboard.transport.TMapLayerPointType
import no.evralia.cardboard.transport.TMapLayersResponse

data class MapLayer(val points: List<Point>) {

    data class Point(val type: Type, val coordinates: SerializableLatLng) {
        enum class Type {
            HC
        }
    }

    companion object {
        fun toDomain(mapLayersResponse: TMapLayersResponse?): List<MapLayer> {
            return mapLayersResponse?.mapLayers?.map {
                MapLayer(
                    points = it.points.map { tPoint ->
                        Point(
                            type = tPoint.type.toDomain(),
                            coordinates = SerializableLatLng.toDomain(tPoint.coordinate)
                        )
                    }
                )
            }.orEmpty()
        }

        /**
         * This when has no else branch, so it must cover every value of TMapLayerPointType, and it
         * compiles only while HC is the only value.
         */
        private fun TMapLayerPointType.toDomain(): Point.Type {
            return when (this) {
                TMapLayerPointType.HC -> Point.Type.HC
            }
        }
    }
}
