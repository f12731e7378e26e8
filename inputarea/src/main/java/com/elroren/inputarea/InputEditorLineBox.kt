package com.elroren.inputarea

/**
 * The baseline and widgetTop are measured down from the top of the line box.
 */
data class InputEditorLineBox(
    val height: Float,
    val baseline: Float,
    val widgetTop: Float,
)
