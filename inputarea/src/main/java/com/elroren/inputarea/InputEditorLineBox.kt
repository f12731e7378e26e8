package com.elroren.inputarea

data class InputEditorLineBox(
    val height: Float,
    val baseline: Float,
    val widgetTop: Float,
)
