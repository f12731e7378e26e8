/*
 * Holds the selected tag ids, the loaded tags and the phase, starting in Loading with no tags.
 */
package com.elroren.feature.settings

import com.elroren.domain.favorite.FavoriteTagItem

data class FavoritePreviewTagEditorState(
    val selectedIds: Set<String>,
    val tags: List<FavoriteTagItem> = emptyList(),
    val phase: FavoriteTagEditorPhase = FavoriteTagEditorPhase.Loading,
) {
    /**
     * True only while Creating or Saving.
     */
    val busy: Boolean
        get() = phase == FavoriteTagEditorPhase.Creating || phase == FavoriteTagEditorPhase.Saving
}
