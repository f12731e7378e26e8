/*
 * What the preview area shows: loading, a VNC view of a URL, a missing-address notice, or an error
 * message.
 */
package com.elroren.feature.task

sealed interface BrowserTaskPreviewPresentation {
    data object Loading : BrowserTaskPreviewPresentation
    data class Vnc(val url: String) : BrowserTaskPreviewPresentation
    data object MissingAddress : BrowserTaskPreviewPresentation
    data class Error(val message: String) : BrowserTaskPreviewPresentation
}
