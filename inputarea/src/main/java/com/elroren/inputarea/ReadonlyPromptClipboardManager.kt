/*
 * Wraps a ClipboardManager so each copy goes to the delegate first and is then reported to onCopy,
 * whose result is ignored; reads pass straight through.
 */
package com.elroren.inputarea

import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString

internal class ReadonlyPromptClipboardManager(
    private val delegate: ClipboardManager,
    private val onCopy: (AnnotatedString) -> Boolean,
) : ClipboardManager {
    override fun setText(annotatedString: AnnotatedString) {
        delegate.setText(annotatedString)
        onCopy(annotatedString)
    }

    override fun getText(): AnnotatedString? = delegate.getText()
}
