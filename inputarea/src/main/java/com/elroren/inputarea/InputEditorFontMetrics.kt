/*
 * Holds font measurements and line-height options for laying out the editor.
 */
package com.elroren.inputarea

data class InputEditorFontMetrics(
    val ascent: Float,
    val descent: Float,
    val xHeight: Float,
    val snapLeadingToPixels: Boolean,
    val compensateProportionalLineHeight: Boolean = false,
)
