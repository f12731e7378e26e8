/*
 * Holds the next UI state plus effects to run; only emitted effects fill the list.
 */
package com.elroren.feature.coding

data class CodingProjectDeployDetailReduction(
    val state: CodingProjectDeployDetailUiState,
    val effects: List<CodingProjectDeployDetailEffect> = emptyList(),
)
