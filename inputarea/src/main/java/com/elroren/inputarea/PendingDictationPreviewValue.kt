/*
 * Holds a dictation preview's text and a definite flag, false by default.
 */
package com.elroren.inputarea

data class PendingDictationPreviewValue(
    val text: String,
    val definite: Boolean = false,
)
