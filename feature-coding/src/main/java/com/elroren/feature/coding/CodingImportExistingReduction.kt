/*
 * Pairs the next UI state with effects, which default to none.
 */
package com.elroren.feature.coding

data class CodingImportExistingReduction(
    val state: CodingImportExistingUiState,
    val effects: List<CodingImportExistingEffect> = emptyList()
)
