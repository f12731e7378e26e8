/*
 * Android factories for the input area's clipboard handling: a text toolbar wrapping a platform
 * toolbar with optional copy, cut and paste handlers, and a transport remembered per Context.
 */
package com.elroren.inputarea

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.TextToolbar

/**
 * Passes the delegate and the nullable handlers straight through to InputAreaTextToolbar.
 */
fun createInputAreaTextToolbar(
    delegate: TextToolbar,
    onCopy: (() -> Boolean)?,
    onCut: (() -> Boolean)?,
    onPaste: (() -> Boolean)?,
): TextToolbar = InputAreaTextToolbar(
    delegate = delegate,
    onCopy = onCopy,
    onCut = onCut,
    onPaste = onPaste,
)

@Composable
fun rememberInputAreaClipboardTransport(): InputAreaClipboardTransport {
    val context = LocalContext.current
    // Keyed on context, so recompositions reuse one transport and a new Context builds another.
    return remember(context) {
        AndroidInputAreaClipboardTransport(context)
    }
}

private const val ClipboardPayloadExtra = "coze.input-area.segments"
