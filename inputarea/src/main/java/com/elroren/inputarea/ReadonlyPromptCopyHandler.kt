/*
 * Copies the selected part of a read-only prompt to the clipboard. A pointer-down flag records
 * whether the selection began inside the prompt; index-based copies are ignored unless it did,
 * while annotated copies and select-all set it themselves. Each copy pulls fresh blocks through
 * the content lambda, extracts the selected blocks and writes them as chat content plus plain
 * text.
 */
package com.elroren.inputarea

import androidx.compose.ui.text.AnnotatedString
import com.elroren.api.build_agent_api.ClientPromptBlock

class ReadonlyPromptCopyHandler(
    private val clipboard: InputAreaClipboardTransport,
    private val content: () -> List<ClientPromptBlock>,
    private val clipboardIsolationKey: () -> String,
) {
    /**
     * Only handleCopy reads this flag. It stays as last set until the next pointer-down, annotated
     * copy or select-all.
     */
    private var selectionStartedInside: Boolean = false

    fun handlePointerDown(startedInside: Boolean) {
        selectionStartedInside = startedInside
    }

    fun handleCopy(
        selectedIndices: List<Int>,
        textSelections: Map<Int, PromptTextSelection> = emptyMap(),
    ): Boolean {
        // Returns false without touching the clipboard when the selection began outside the
        // prompt.
        if (!selectionStartedInside) return false

        val selectedContent = extractContentFromSelection(content(), selectedIndices, textSelections)
        return copy(selectedContent)
    }

    fun handleAnnotatedCopy(selectedText: AnnotatedString): Boolean {
        selectionStartedInside = true
        val selectedContent = extractContentFromAnnotatedSelection(content(), selectedText)
        return copy(selectedContent)
    }

    private fun copy(extracted: List<ClientPromptBlock>): Boolean {
        // An empty extraction, such as blank text or out-of-range indices, writes nothing and
        // reports false.
        if (extracted.isEmpty()) return false

        // The isolation key is read again on every copy, so each write uses its current value.
        setClipboardData(
            clipboard,
            promptContentToChatContent(extracted),
            clipboardIsolationKey(),
            promptBlockToPlainText(extracted),
        )
        return true
    }

    fun handleSelectAll(): List<Int> {
        selectionStartedInside = true
        return selectAllContent(content())
    }
}
