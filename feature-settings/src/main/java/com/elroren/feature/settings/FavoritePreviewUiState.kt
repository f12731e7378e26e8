/*
 * Models a preview screen as loading, empty, failed with a message, or showing one loaded
 * favorite.
 */
package com.elroren.feature.settings

internal sealed interface FavoritePreviewUiState {
    data object Loading : FavoritePreviewUiState
    data object Empty : FavoritePreviewUiState
    data class Error(val message: String) : FavoritePreviewUiState
    data class Success(val favorite: FavoritePreviewData) : FavoritePreviewUiState
}
