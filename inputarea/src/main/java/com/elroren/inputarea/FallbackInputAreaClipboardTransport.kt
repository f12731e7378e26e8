/*
 * Writes only plain text to the system clipboard and caches the last written data in a companion
 * object shared by every instance. A read returns the cached payload and HTML only while the
 * clipboard text still equals the cached plain text.
 */
package com.elroren.inputarea

import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString

public class FallbackInputAreaClipboardTransport(
    private val clipboardManager: ClipboardManager,
) : InputAreaClipboardTransport {
    override fun write(data: InputAreaClipboardWriteData) {
        clipboardManager.setText(AnnotatedString(data.plainText))
        cache = data
    }

    override fun read(): InputAreaClipboardContent? {
        val plainText = clipboardManager.getText()?.text ?: return null
        val cached = cache?.takeIf { it.plainText == plainText }
        return InputAreaClipboardContent(
            plainText = plainText,
            serializedPayload = cached?.serializedPayload,
            html = cached?.html,
        )
    }

    private companion object {
        var cache: InputAreaClipboardWriteData? = null
    }
}
