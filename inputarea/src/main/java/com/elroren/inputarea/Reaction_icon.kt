/*
 * Draws one reaction entry: a text item becomes a centred glyph, and a quick-reply item becomes an
 * image loaded from a URL. The item's type picks the branch, and the animate flag only matters for
 * quick-reply items.
 */
package com.elroren.inputarea

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.material.Text
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

import com.elroren.ui.components.avatar.CozeImage

private val ReactionPanelEasing = CubicBezierEasing(0.2f, 0.0f, 0.0f, 1.0f)
private val ReactionPreviewEasing = CubicBezierEasing(0.0f, 0.0f, 0.58f, 1.0f)

@Composable
fun ReactionIcon(
  item: Any,
  animate: Boolean,
  modifier: Modifier = Modifier,
  textSize: TextUnit = 27.5.sp,
) {
  // Items of any other type draw nothing, because this when has no else branch.
  when (item) {
    is ReactionConfigItem -> {
      Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // The line height equals the font size, so the glyph's line box matches textSize, which is
        // 27.5sp by default.
        Text(item.text, fontSize = textSize, lineHeight = textSize)
      }
    }
    is QuickReplyConfigItem -> {
      val resource =
        if (animate) item.animatedImage
        else item.previewImage
      // A null or blank resource still emits a Box carrying the modifier, so the slot keeps its
      // size while staying empty.
      if (resource.isNullOrBlank()) {
        Box(modifier = modifier)
      } else {
        CozeImage(
          url = resource,
          contentDescription = item.name,
          modifier = modifier,
          scale = ContentScale.Fit,
        )
      }
    }
  }
}
