/*
 * Carries one key press with its modifier flags and composing state.
 */
package com.elroren.inputarea

data class InputEditorKeyEvent(
    val key: InputEditorKey,
    val ctrlPressed: Boolean,
    val metaPressed: Boolean,
    val altPressed: Boolean,
    val shiftPressed: Boolean,
    val composing: Boolean,
)
