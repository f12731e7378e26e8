/*
 * Three preview screen states: loading, an error with a message and a retry flag, or loaded
 * preview data.
 */
package com.elroren.feature.files

internal sealed interface ShareProductPreviewUiState {
    data object Loading : ShareProductPreviewUiState

    data class Error(val message: String, val canRetry: Boolean) : ShareProductPreviewUiState

    data class Loaded(val data: ShareProductPreviewData) : ShareProductPreviewUiState
}
