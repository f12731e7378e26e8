package com.elroren.inputarea

/**
 * One-shot long-text replacement/insertion request.
 */
data class OneShotLongTextInput(
    val insertedText: String,
    val insertedStart: Int,
    val retainedEditorValue: String,
)
