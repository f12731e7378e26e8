/*
 * Pairs an acquisition type with its label and optional display extras.
 */
package com.elroren.domain.commerce

data class PointsV35AcquisitionTypeOption(
    val type: PointsV35AcquisitionType,
    val label: String,
    val description: String = "",
    val iconUrl: String = "",
    val styleKey: String = "",
)
