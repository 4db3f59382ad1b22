/*
 * The map layers answer as nested transport classes, from layers down to typed points with
 * coordinates.
 */
package no.evralia.cardboard.transport

class TMapLayersResponse(val mapLayers: List<TMapLayer>?)

class TMapLayer(val points: List<TMapLayerPoint>)

class TMapLayerPoint(val type: TMapLayerPointType, val coordinate: TCoordinate)

enum class TMapLayerPointType {
    HC
}

class TCoordinate(val latitude: Double, val longitude: Double)
