/*
 * Screen states for video detail: loading, loaded with preview data, or an error carrying a
 * message and an optional cause.
 */
package com.elroren.feature.video

import com.elroren.domain.file.FilePreviewData

internal sealed interface VideoDetailUiState {
    data object Loading : VideoDetailUiState
    data class Loaded(val data: FilePreviewData) : VideoDetailUiState
    data class Error(val message: String, val error: Throwable? = null) : VideoDetailUiState
}
