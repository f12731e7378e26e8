/*
 * Tracks the state of a web file preview: idle, loading, loaded, failed with a message, or
 * disposed, with each attempt carried where relevant.
 */
package com.elroren.feature.files

internal sealed interface FilePreviewWebState {
    data object Idle : FilePreviewWebState
    data class Loading(val attempt: FilePreviewWebAttempt) : FilePreviewWebState
    data class Loaded(val attempt: FilePreviewWebAttempt) : FilePreviewWebState
    data class Error(
        val attempt: FilePreviewWebAttempt,
        val message: String,
    ) : FilePreviewWebState
    data object Disposed : FilePreviewWebState
}
