/*
 * Places the create-onboarding popup in line with the anchor's end edge and keeps it horizontally
 * inside the padded window. It goes below the anchor when it fits and above it otherwise.
 */
package com.elroren.feature.home

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider

internal class HomeCreateOnboardingPositionProvider(
  private val sideOffset: Int,
  private val collisionPadding: Int,
) : PopupPositionProvider {
  override fun calculatePosition(
    anchorBounds: IntRect,
    windowSize: IntSize,
    layoutDirection: LayoutDirection,
    popupContentSize: IntSize
  ): IntOffset {
    val preferredX = when (layoutDirection) {
      LayoutDirection.Ltr -> anchorBounds.right - popupContentSize.width
      LayoutDirection.Rtl -> anchorBounds.left
    }
    // When the popup is wider than the padded window, maxX falls back to the padding so that
    // coerceIn gets a valid range. For example, window 360, popup 200 and padding 16 give a maxX
    // of 144.
    val maxX = (windowSize.width - popupContentSize.width - collisionPadding)
      .coerceAtLeast(collisionPadding)
    val x = preferredX.coerceIn(collisionPadding, maxX)

    val belowY = anchorBounds.bottom + sideOffset
    val aboveY = anchorBounds.top - sideOffset - popupContentSize.height
    val y = if (belowY + popupContentSize.height <= windowSize.height - collisionPadding) {
      belowY
    } else {
      // Placement above is clamped at the top padding, so a tall popup can overlap the anchor.
      aboveY.coerceAtLeast(collisionPadding)
    }

    return IntOffset(x = x, y = y)
  }
}
