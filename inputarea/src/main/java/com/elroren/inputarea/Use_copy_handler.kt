/*
 * Remembers a read-only prompt copy handler tied to the input area's clipboard transport. Content
 * and text are read through updated state, so later recompositions supply fresh values without
 * rebuilding the handler.
 */
package com.elroren.inputarea

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import com.elroren.api.build_agent_api.ClientPromptBlock

@Composable
fun rememberReadonlyPromptCopyHandler(
    content: List<ClientPromptBlock>,
    text: String? = null,
): ReadonlyPromptCopyHandler {
    val clipboardTransport = rememberInputAreaClipboardTransport()
    val contentState = rememberUpdatedState(content)
    val textState = rememberUpdatedState(text)
    // Rebuilt only when the clipboard transport changes.
    return remember(clipboardTransport) {
        ReadonlyPromptCopyHandler(
            clipboard = clipboardTransport,
            content = { contentState.value },
            clipboardIsolationKey = { textState.value.orEmpty() },
        )
    }
}
