/*
 * Immutable picker snapshot whose defaults describe a closed picker with Conversation scope and
 * nothing selected.
 */
package com.elroren.inputarea

data class HistoryMaterialsState(
    val open: Boolean = false,
    val loading: Boolean = false,
    val confirming: Boolean = false,
    val materials: List<VideoProductionMaterial> = emptyList(),
    val scope: HistoryMaterialScope = HistoryMaterialScope.Conversation,
    val selectedIds: Set<String> = emptySet(),
    val error: String? = null,
)
