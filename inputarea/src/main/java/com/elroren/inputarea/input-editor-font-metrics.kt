/*
 * Computes an editor line's vertical box, enlarged when an inline widget needs room, and converts
 * it to a Compose paragraph style. Spare line height is split evenly around the glyphs to place
 * the baseline, and a widget is aligned against the x-height.
 */
package com.elroren.inputarea

import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.unit.Density
import kotlin.math.max
import kotlin.math.round

internal fun inputEditorLineBox(
  metrics: InputEditorFontMetrics,
  textLineHeight: Float,
  widgetHeight: Float,
  widgetIconHeight: Float,
  hasWidget: Boolean,
): InputEditorLineBox {
  // Half the spare space goes above the ascent: line height 20, ascent 11 and descent 3 give
  // leading 3 and baseline 14.
  val leading = (textLineHeight - metrics.ascent - metrics.descent) / 2f
  val baseline = metrics.ascent + if (metrics.snapLeadingToPixels) {
    kotlin.math.floor(leading)
  } else {
    leading
  }
  if (!hasWidget) {
    return InputEditorLineBox(
      height = textLineHeight,
      baseline = baseline,
      widgetTop = 0f,
    )
  }

  val widgetBottom =
    (widgetHeight + widgetIconHeight) / 2f + textLineHeight - baseline
  val widgetXHeightAlignment = (metrics.xHeight + widgetBottom) / 2f
  // Each side takes the larger of the text's and the widget's extent, so the box grows only where
  // the widget overhangs.
  val topHeight = max(baseline, widgetXHeightAlignment)
  val bottomHeight = max(textLineHeight - baseline, widgetBottom - widgetXHeightAlignment)
  return InputEditorLineBox(
    height = bottomHeight + topHeight,
    baseline = topHeight,
    widgetTop = topHeight - widgetXHeightAlignment,
  )
}

internal fun InputEditorLineBox.paragraphStyle(
  density: Density,
  nativeHeight: Float,
  nativeBaseline: Float,
  snapToPixels: Boolean,
): ParagraphStyle {
  val lineHeight = if (snapToPixels) round(height) else height
  val alignmentBaseline = if (snapToPixels) round(baseline) else baseline
  val heightDelta = lineHeight - nativeHeight
  // With no height change there is nothing to distribute, so centre alignment is used; otherwise
  // the baseline shift is divided by the height change and clamped to 0..1.
  val alignment = if (heightDelta == 0f) {
    0.5f
  } else {
    ((alignmentBaseline - nativeBaseline) / heightDelta).coerceIn(0f, 1f)
  }
  return ParagraphStyle(
    lineHeight = with(density) { lineHeight.toSp() },
    lineHeightStyle = LineHeightStyle(
      alignment = LineHeightStyle.Alignment(alignment),
      trim = LineHeightStyle.Trim.None,
    ),
  )
}
