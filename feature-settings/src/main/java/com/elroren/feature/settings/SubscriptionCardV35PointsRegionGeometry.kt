/*
 * Value holder for a fill angle, a fill end stop and a stroke angle; nothing here limits their
 * ranges.
 */
package com.elroren.feature.settings

data class SubscriptionCardV35PointsRegionGeometry(
    val fillAngle: Float,
    val fillEndStop: Float,
    val strokeAngle: Float,
)
