/*
 * Closed set of events a file preview viewer can report; since it is sealed, a `when` over it can
 * cover every case without an else branch.
 */
package com.elroren.feature.files

sealed interface FilePreviewProtocolEvent {
    data object ViewerReady : FilePreviewProtocolEvent
    /**
     * A reply keyed by requestId; value is nullable, so a reply may carry no result.
     */
    data class ViewerCommandResponse(
        val requestId: String,
        val value: String?,
    ) : FilePreviewProtocolEvent
    data class GestureTouch(
        val eventName: String,
        val screenYCssPixels: Float?,
    ) : FilePreviewProtocolEvent
    data class OpenReferences(
        val references: List<FilePreviewReference>,
    ) : FilePreviewProtocolEvent
    data class PreviewImage(
        val url: String,
    ) : FilePreviewProtocolEvent
    data class ViewerDiagnostic(
        val phase: String,
    ) : FilePreviewProtocolEvent
}
