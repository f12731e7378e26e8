package com.elroren.inputarea

/**
 * The three screens the PPT interaction can show; state defaults to Selection.
 */
enum class PptInteractionView { Selection, Library, Preview }
