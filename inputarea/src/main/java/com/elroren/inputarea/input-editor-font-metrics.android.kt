/*
 * Measures the default typeface at a given pixel size to produce the ascent, descent and x-height
 * that the editor line-box layout consumes.
 */
package com.elroren.inputarea

import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Typeface
import kotlin.math.round

internal fun inputEditorFontMetrics(fontSizePx: Float): InputEditorFontMetrics {
  // Ascent and descent are rounded to whole pixels; the x-height comes from the bounds of the glyph "x".
  val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
    typeface = Typeface.DEFAULT
    textSize = fontSizePx
    isSubpixelText = true
  }
  val fontMetrics = paint.fontMetrics
  var ascent = round(-fontMetrics.ascent)
  var descent = round(fontMetrics.descent)
  // If rounding cut the descent short, move one pixel from ascent to descent, keeping their sum:
  // ascent 10.6 and descent 2.4 round to 11 and 2, then become 10 and 3.
  if (
    descent < fontMetrics.descent &&
    ascent >= 1f
  ) {
    ascent -= 1f
    descent += 1f
  }
  val glyphPath = Path()
  paint.getTextPath("x", 0, 1, 0f, 0f, glyphPath)
  val glyphBounds = RectF()
  glyphPath.computeBounds(glyphBounds, true)
  return InputEditorFontMetrics(
    ascent = ascent,
    descent = descent,
    xHeight = -glyphBounds.top,
    snapLeadingToPixels = true,
  )
}
