/*
 * Bundles a reduced state with the effects it produced, none by default.
 */
package com.elroren.feature.coding

data class CodingProjectEditInfoReduction(
    val state: CodingProjectEditInfoUiState,
    val effects: List<CodingProjectEditInfoEffect> = emptyList(),
)
