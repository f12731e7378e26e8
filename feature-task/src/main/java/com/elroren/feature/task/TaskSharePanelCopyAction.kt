/*
 * Copies the given text to the Compose clipboard as an `AnnotatedString` with no styling.
 */
package com.elroren.feature.task

import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString

internal class TaskSharePanelCopyAction(
    private val clipboard: ClipboardManager,
    private val text: String,
) {
    suspend operator fun invoke() {
        clipboard.setText(AnnotatedString(text))
    }
}
