/*
 * Holds the text before and after an edit, and whether composition was active.
 */
package com.elroren.inputarea

data class InputEditorTextInputEvent(
    val previousText: String,
    val nextText: String,
    val composing: Boolean,
)
