/*
 * Bundles HTML, plain-text and serialized forms of content for a clipboard write, with a default
 * custom MIME type.
 */
package com.elroren.inputarea

data class InputSegmentsClipboardData(
    override val html: String,
    override val mimeType: String = "application/x-coze-space-mobile-input-area-segments+json",
    override val plainText: String,
    override val serializedPayload: String,
) : InputAreaClipboardWriteData
