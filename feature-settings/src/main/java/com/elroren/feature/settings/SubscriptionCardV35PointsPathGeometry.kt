/*
 * Plain value holder for a view box size plus the shoulder, two control points, a midpoint and an
 * end point of a path.
 */
package com.elroren.feature.settings

internal data class SubscriptionCardV35PointsPathGeometry(
    val viewBoxWidth: Float,
    val viewBoxHeight: Float,
    val shoulderX: Float,
    val firstControlX: Float,
    val firstControlY: Float,
    val secondControlX: Float,
    val secondControlY: Float,
    val midX: Float,
    val midY: Float,
    val endX: Float,
    val endY: Float,
)
