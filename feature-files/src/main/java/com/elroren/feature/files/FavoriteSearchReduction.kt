/*
 * Pairs an updated search UI state with effects, which default to none.
 */
package com.elroren.feature.files

internal data class FavoriteSearchReduction(
    val state: FavoriteSearchUiState,
    val effects: List<FavoriteSearchEffect> = emptyList(),
)
