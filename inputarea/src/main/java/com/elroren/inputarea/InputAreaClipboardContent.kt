/*
 * Clipboard data as read, with required plain text and optional payload and HTML.
 */
package com.elroren.inputarea

data class InputAreaClipboardContent(
    val plainText: String,
    val serializedPayload: String? = null,
    val html: String? = null,
)
