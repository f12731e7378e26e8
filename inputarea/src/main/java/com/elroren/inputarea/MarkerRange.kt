/*
 * Pairs a marker string with an Int named to, holding data only.
 */
package com.elroren.inputarea

internal data class MarkerRange(
    val marker: String,
    val to: Int,
)
