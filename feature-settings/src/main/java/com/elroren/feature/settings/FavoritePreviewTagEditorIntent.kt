/*
 * The user actions the tag editor accepts: dismiss, retry, toggle a tag by id, or create one by
 * name.
 */
package com.elroren.feature.settings

sealed interface FavoritePreviewTagEditorIntent {
    data object Dismiss : FavoritePreviewTagEditorIntent
    data object Retry : FavoritePreviewTagEditorIntent
    data class Toggle(val tagId: String) : FavoritePreviewTagEditorIntent
    data class Create(val name: String) : FavoritePreviewTagEditorIntent
}
