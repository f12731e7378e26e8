/*
 * Puts input-area content on the system clipboard and reads it back. write stores a single item
 * holding plain text, HTML and an Intent whose extra carries the serialized payload. Its
 * description lists the data's own MIME type first, then plain text and HTML. read looks only at
 * the first item and rebuilds plain text, payload and HTML from it.
 */
package com.elroren.inputarea

import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent

internal class AndroidInputAreaClipboardTransport(context: Context) : InputAreaClipboardTransport {
    /**
     * The application context serves both the clipboard lookup and the text coercion in read.
     */
    private val appContext = context.applicationContext
    private val clipboard = appContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    override fun write(data: InputAreaClipboardWriteData) {
        val description = ClipDescription(
            "Coze input segments",
            arrayOf(data.mimeType, ClipDescription.MIMETYPE_TEXT_PLAIN, ClipDescription.MIMETYPE_TEXT_HTML),
        )
        val intent = Intent().putExtra("coze.input-area.segments", data.serializedPayload)
        clipboard.setPrimaryClip(
            ClipData(
                description,
                ClipData.Item(
                    /* text = */ data.plainText,
                    /* htmlText = */ data.html,
                    /* intent = */ intent,
                    /* uri = */ null,
                ),
            ),
        )
    }

    override fun read(): InputAreaClipboardContent? {
        val clip = clipboard.primaryClip ?: return null
        // A clip with no items reads as null, the same as an empty clipboard.
        if (clip.itemCount == 0) return null
        val item = clip.getItemAt(0)
        return InputAreaClipboardContent(
            plainText = item.coerceToText(appContext)?.toString().orEmpty(),
            serializedPayload = item.intent?.getStringExtra("coze.input-area.segments"),
            html = item.htmlText,
        )
    }
}
