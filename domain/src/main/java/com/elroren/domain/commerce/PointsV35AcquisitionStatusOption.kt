/*
 * Pairs a status filter with its label and optional display extras.
 */
package com.elroren.domain.commerce

data class PointsV35AcquisitionStatusOption(
    val status: PointsV35AcquisitionStatusFilter,
    val label: String,
    val description: String = "",
    val iconUrl: String = "",
    val styleKey: String = "",
)
