/*
 * Places a popup next to its anchor. Its end edge lines up with the anchor's end edge, and it sits
 * below the anchor with a gap. When that would cross the bottom margin it goes above instead, and
 * both axes are clamped inside the window margins.
 */
package com.elroren.feature.agent

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider

internal class AgentSkillOperationPopupPositionProvider(
    private val margin: Int,
    private val gap: Int
) : PopupPositionProvider {
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize
    ): IntOffset {
        // coerceAtLeast keeps maxX at least margin, so coerceIn gets a valid range even when the
        // popup is wider than the window.
        val maxX = (windowSize.width - popupContentSize.width - margin).coerceAtLeast(margin)
        val x = if (layoutDirection == LayoutDirection.Ltr) {
            anchorBounds.right - popupContentSize.width
        } else {
            anchorBounds.left
        }.coerceIn(margin, maxX)
        val maxY = (windowSize.height - popupContentSize.height - margin).coerceAtLeast(margin)
        val below = anchorBounds.bottom + gap
        val above = anchorBounds.top - gap - popupContentSize.height
        val y = if (below <= maxY) below else above
        return IntOffset(x = x, y = y.coerceIn(margin, maxY))
    }
}
