/*
 * Pairs a points usage state with an optional request of any type.
 */
package com.elroren.feature.settings

data class PointsUsageRequestStart<T>(
    val state: PointsUsageState,
    val request: T?,
)
