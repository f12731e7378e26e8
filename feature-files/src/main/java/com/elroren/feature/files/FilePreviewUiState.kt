/*
 * Represents the file preview screen as exactly one of three states: loading, loaded with data, or
 * failed.
 */
package com.elroren.feature.files

import com.elroren.domain.file.FilePreviewData

internal sealed interface FilePreviewUiState {
    data object Loading : FilePreviewUiState

    data class Loaded(
        val data: FilePreviewData,
    ) : FilePreviewUiState

    /**
     * A failure may keep attachment data, which is null by default.
     */
    data class Error(
        val message: String,
        val canRetry: Boolean,
        val attachment: FilePreviewData? = null,
    ) : FilePreviewUiState
}
