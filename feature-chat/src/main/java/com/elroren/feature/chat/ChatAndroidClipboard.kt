/*
 * Writes chat content to the system clipboard as plain text, as text with HTML, or as input
 * segments with a serialized payload. Each call replaces the current primary clip.
 */
package com.elroren.feature.chat

import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import com.elroren.inputarea.InputSegmentsClipboardData

fun Context.copyChatMessage(text: String) {
    val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboardManager.setPrimaryClip(ClipData.newPlainText("message", text))
}

fun Context.copyChatRichText(data: ChatRichClipboardData) {
    val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    // Declaring both MIME types lets paste targets take either the plain text or the HTML from the
    // single item.
    val description = ClipDescription(
        "rich text",
        arrayOf(ClipDescription.MIMETYPE_TEXT_PLAIN, ClipDescription.MIMETYPE_TEXT_HTML),
    )
    clipboardManager.setPrimaryClip(
        ClipData(
            description,
            ClipData.Item(data.plainText, data.html, null, null),
        ),
    )
}

fun Context.copyChatMessageSegments(data: InputSegmentsClipboardData) {
    val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    val description = ClipDescription(
        "Coze input segments",
        arrayOf(data.mimeType, ClipDescription.MIMETYPE_TEXT_PLAIN, ClipDescription.MIMETYPE_TEXT_HTML),
    )
    // The payload travels in the item's Intent under ChatClipboardPayloadExtra, so a paste handler
    // needs that same key. Plain text and HTML stay available as fallbacks.
    val intent = Intent().putExtra(ChatClipboardPayloadExtra, data.serializedPayload)
    clipboardManager.setPrimaryClip(
        ClipData(
            description,
            ClipData.Item(data.plainText, data.html, intent, null),
        ),
    )
}

private const val ChatClipboardPayloadExtra = "coze.input-area.segments"
