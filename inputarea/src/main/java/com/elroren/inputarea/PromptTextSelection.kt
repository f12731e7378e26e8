/*
 * Holds a text selection range whose end index is exclusive.
 */
package com.elroren.inputarea

data class PromptTextSelection(
    val start: Int,
    val endExclusive: Int
)
