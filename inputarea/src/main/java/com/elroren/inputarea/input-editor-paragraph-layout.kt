/*
 * Adds equal vertical padding around editor content. The child is measured with twice the padding,
 * rounded to pixels, removed from the height limits, and is placed at the whole-pixel part of the
 * padding.
 */
package com.elroren.inputarea

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.offset
import kotlin.math.roundToInt

internal fun Modifier.inputEditorContentPadding(padding: Dp): Modifier =
  layout { measurable, constraints ->
    val paddingPx = padding.toPx()
    val totalPaddingPx = (paddingPx * 2f).roundToInt()
    val placeable = measurable.measure(constraints.offset(vertical = -totalPaddingPx))
    layout(
      width = placeable.width,
      height = constraints.constrainHeight(placeable.height + totalPaddingPx),
    ) {
      placeable.placeRelativeWithLayer(0, paddingPx.toInt()) {
        // Shift by the sub-pixel remainder of the padding.
        translationY = paddingPx - paddingPx.toInt()
      }
    }
  }
