package com.elroren.inputarea

internal data class InputEditorFontMetrics(
  val ascent: Float,
  val descent: Float,
  val xHeight: Float,
  val snapLeadingToPixels: Boolean = false,
  val snapLineBoxToPixels: Boolean = false,
)

/**
 * The baseline and widgetTopOffset are measured down from the top of the line box.
 */
internal data class InputEditorLineBox(
  val height: Float,
  val baseline: Float,
  val widgetTopOffset: Float,
)
