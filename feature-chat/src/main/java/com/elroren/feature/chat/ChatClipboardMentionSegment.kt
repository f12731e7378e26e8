/*
 * Clipboard segment variant for mention text, holding only that text.
 */
package com.elroren.feature.chat

internal data class ChatClipboardMentionSegment(
    override val text: String
) : ChatClipboardSegment
