/*
 * Clipboard segment variant for rich-label text, holding only that text.
 */
package com.elroren.feature.chat

internal data class ChatClipboardRichLabelSegment(
    override val text: String
) : ChatClipboardSegment
