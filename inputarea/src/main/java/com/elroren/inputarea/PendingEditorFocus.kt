/*
 * Two-valued enum naming the pending editor focus target: Cursor or Bottom.
 */
package com.elroren.inputarea

internal enum class PendingEditorFocus {
    Cursor,
    Bottom,
}
