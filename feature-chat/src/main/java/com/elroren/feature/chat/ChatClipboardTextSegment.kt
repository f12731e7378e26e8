/*
 * Clipboard segment variant for plain text, holding only that text.
 */
package com.elroren.feature.chat

internal data class ChatClipboardTextSegment(
    override val text: String
) : ChatClipboardSegment
