package com.elroren.inputarea.scenes.coding.chatinput.components.readonlypromptcontent

import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString

/**
 * Clipboard that writes to [delegate] and then reports the copied text to [onCopy].
 */
internal class StructuredReadonlyClipboard(
    private val delegate: ClipboardManager,
    private val onCopy: (AnnotatedString) -> Boolean,
) : ClipboardManager {
    override fun getText(): AnnotatedString? = delegate.text

    override fun setText(annotatedString: AnnotatedString) {
        // The text is written to the real clipboard before onCopy runs. onCopy's Boolean result is
        // ignored.
        delegate.setText(annotatedString)
        onCopy(annotatedString)
    }
}
