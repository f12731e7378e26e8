/*
 * A video URL's built page, normalized URL and YouTube flag.
 */
package com.elroren.web.presentation

import com.elroren.web.document.WebHtmlDocument

data class EmbeddedVideoDocument(
    val normalizedMediaUrl: String,
    val document: WebHtmlDocument,
    val youtube: Boolean,
)
