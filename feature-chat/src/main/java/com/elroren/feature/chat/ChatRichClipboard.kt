/*
 * Supplies an optional rich-text copier through composition, and wraps it so that every copy also
 * reports completion.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.staticCompositionLocalOf

internal val LocalChatRichTextClipboard = staticCompositionLocalOf<((ChatRichClipboardData) -> Unit)?> { null }

internal fun chatRichTextClipboardWithFeedback(
    copyRichText: ((ChatRichClipboardData) -> Unit)?,
    onCopied: () -> Unit,
): ((ChatRichClipboardData) -> Unit)? {
    // With no copier the result is null rather than a wrapper, so feedback never fires without a
    // copy.
    return copyRichText?.let { copy ->
        { data: ChatRichClipboardData ->
            copy(data)
            onCopied()
        }
    }
}
