/*
 * Aligns the popup with the anchor's right edge in LTR or its left edge in RTL, opens it below the
 * anchor if it fits, else above, and clamps it margin pixels inside the window.
 */
package com.elroren.feature.extension

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider

/** 左右锚定、上下夹取的 popup 定位。 */
internal class AgentExtensionPopupPositionProvider(
    private val margin: Int,
    private val gap: Int,
) : PopupPositionProvider {

    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize,
    ): IntOffset {
        val minX = margin
        // Raising maxX to minX when the popup is wider than the window keeps coerceIn from
        // throwing and pins the popup at the left margin.
        val maxX = (windowSize.width - popupContentSize.width - margin).coerceAtLeast(minX)
        val proposedX =
            if (layoutDirection == LayoutDirection.Ltr) {
                anchorBounds.right - popupContentSize.width
            } else {
                anchorBounds.left
            }

        val minY = margin
        val maxY = (windowSize.height - popupContentSize.height - margin).coerceAtLeast(minY)
        val belowY = anchorBounds.bottom + gap
        val aboveY = anchorBounds.top - gap - popupContentSize.height
        // Example: window height 1200, margin 16 and popup height 300 give maxY 884, so anchor
        // bottom 900 plus gap 8 is 908 and the popup goes above.
        val proposedY = if (belowY <= maxY) belowY else aboveY

        return IntOffset(
            x = proposedX.coerceIn(minX, maxX),
            y = proposedY.coerceIn(minY, maxY),
        )
    }
}
