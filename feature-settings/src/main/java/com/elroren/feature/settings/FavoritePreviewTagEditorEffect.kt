/*
 * The one-off outcomes a tag editor emits: dismissal, a text message, or a saved favorite.
 */
package com.elroren.feature.settings

import com.elroren.domain.favorite.FavoriteSearchItem

sealed interface FavoritePreviewTagEditorEffect {
    data object Dismiss : FavoritePreviewTagEditorEffect
    data class Message(val text: String) : FavoritePreviewTagEditorEffect
    data class Saved(val favorite: FavoriteSearchItem) : FavoritePreviewTagEditorEffect
}
