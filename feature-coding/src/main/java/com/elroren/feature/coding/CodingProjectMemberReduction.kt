/*
 * Pairs the reduced UI state with effects to emit, none by default.
 */
package com.elroren.feature.coding

data class CodingProjectMemberReduction(
    val state: CodingProjectMemberUiState,
    val effects: List<CodingProjectMemberEffect> = emptyList(),
)
