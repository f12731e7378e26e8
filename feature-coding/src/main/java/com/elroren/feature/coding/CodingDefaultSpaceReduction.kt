/*
 * Pairs the next state with effects to run once, empty by default.
 */
package com.elroren.feature.coding

data class CodingDefaultSpaceReduction(
    val state: CodingDefaultSpaceUiState,
    val effects: List<CodingDefaultSpaceEffect> = emptyList(),
)
