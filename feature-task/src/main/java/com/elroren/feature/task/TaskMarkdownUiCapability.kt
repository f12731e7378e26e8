/*
 * Wraps two composable lambdas supplied at construction and exposes them as Selectable and
 * Content, forwarding every argument unchanged and in the same order. Selectable wraps child
 * content and takes a required copy handler, a list of extra selection actions and a no-argument
 * unavailability callback. Content instead takes nullable handlers that default to null, plus a
 * whole-text selection flag that defaults to false. The class holds no state of its own, so all
 * behaviour comes from the lambdas passed in.
 */
package com.elroren.feature.task

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color

class TaskMarkdownUiCapability(
    private val selectable: @Composable (
        text: String,
        anchorInRoot: Offset?,
        confirmTitle: Color,
        onCopySelectedText: (String) -> Unit,
        additionalActions: List<TaskMarkdownSelectionAction>,
        onSelectionUnavailable: () -> Unit,
        content: @Composable () -> Unit,
    ) -> Unit,
    private val content: @Composable (
        text: String,
        textColor: Color,
        modifier: Modifier,
        onCopySelectedText: ((String) -> Unit)?,
        onCustomAction: ((label: String, selectedText: String) -> Unit)?,
        onSelectionUnavailable: ((String) -> Unit)?,
        onSelectedTextHandled: ((String) -> Unit)?,
        allowWholeTextSelection: Boolean,
    ) -> Unit,
) {
    @Composable
    fun Selectable(
        text: String,
        anchorInRoot: Offset?,
        confirmTitle: Color,
        onCopySelectedText: (String) -> Unit,
        additionalActions: List<TaskMarkdownSelectionAction>,
        onSelectionUnavailable: () -> Unit,
        content: @Composable () -> Unit,
    ) {
        selectable(
            text,
            anchorInRoot,
            confirmTitle,
            onCopySelectedText,
            additionalActions,
            onSelectionUnavailable,
            content,
        )
    }

    @Composable
    fun Content(
        text: String,
        textColor: Color,
        modifier: Modifier = Modifier,
        onCopySelectedText: ((String) -> Unit)? = null,
        onCustomAction: ((label: String, selectedText: String) -> Unit)? = null,
        onSelectionUnavailable: ((String) -> Unit)? = null,
        onSelectedTextHandled: ((String) -> Unit)? = null,
        allowWholeTextSelection: Boolean = false,
    ) {
        // Arguments are passed by position, and the three nullable (String) -> Unit handlers share
        // one type, so reordering them would still compile but would route callbacks to the wrong
        // handler.
        content(
            text,
            textColor,
            modifier,
            onCopySelectedText,
            onCustomAction,
            onSelectionUnavailable,
            onSelectedTextHandled,
            allowWholeTextSelection,
        )
    }
}
