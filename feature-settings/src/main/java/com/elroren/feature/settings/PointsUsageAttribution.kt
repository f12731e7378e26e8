/*
 * Immutable data class carrying one string, fromEntrance, with value-based equality and copying.
 */
package com.elroren.feature.settings

data class PointsUsageAttribution(
    val fromEntrance: String,
)
