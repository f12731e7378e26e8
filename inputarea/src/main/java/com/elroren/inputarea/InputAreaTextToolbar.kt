package com.elroren.inputarea

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.TextToolbar
import androidx.compose.ui.platform.TextToolbarStatus

/**
 * Wraps a TextToolbar so copy, cut and paste can be intercepted. A handler that returns true
 * replaces the default action; null or false lets the default run.
 */
open class InputAreaTextToolbar(
    val delegate: TextToolbar,
    val onCopy: (() -> Boolean)?,
    val onCut: (() -> Boolean)?,
    val onPaste: (() -> Boolean)?,
) : TextToolbar {
    override val status: TextToolbarStatus
        get() = delegate.status

    override fun hide() {
        delegate.hide()
    }

    override fun showMenu(
        rect: Rect,
        onCopyRequested: (() -> Unit)?,
        onPasteRequested: (() -> Unit)?,
        onCutRequested: (() -> Unit)?,
        onSelectAllRequested: (() -> Unit)?,
    ) {
        // This overload passes no autofill entry, so both overloads go through the same wrapping
        // path.
        showMenu(
            rect = rect,
            onCopyRequested = onCopyRequested,
            onPasteRequested = onPasteRequested,
            onCutRequested = onCutRequested,
            onSelectAllRequested = onSelectAllRequested,
            onAutofillRequested = null,
        )
    }

    /**
     * A menu item appears only when the platform supplies its fallback. A custom handler alone
     * never adds an item. The platform's TextToolbar (Compose 1.7) has no autofill entry, so it is
     * not handed on.
     */
    fun showMenu(
        rect: Rect,
        onCopyRequested: (() -> Unit)?,
        onPasteRequested: (() -> Unit)?,
        onCutRequested: (() -> Unit)?,
        onSelectAllRequested: (() -> Unit)?,
        onAutofillRequested: (() -> Unit)?,
    ) {
        // A custom handler returning true consumes the action; otherwise the default action runs.
        delegate.showMenu(
            rect = rect,
            onCopyRequested = onCopyRequested?.let { fallback ->
                { if (onCopy?.invoke() != true) fallback() }
            },
            onPasteRequested = onPasteRequested?.let { fallback ->
                { if (onPaste?.invoke() != true) fallback() }
            },
            onCutRequested = onCutRequested?.let { fallback ->
                { if (onCut?.invoke() != true) fallback() }
            },
            onSelectAllRequested = onSelectAllRequested,
        )
    }
}
