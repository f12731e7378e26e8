package com.elroren.feature.chat

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider

/**
 * Places the truncated-text tooltip from the stored anchor bounds, not the popup's anchorBounds:
 * centred over the text, or below it when there is no room above.
 */
internal class ChatA2uiTruncatedTooltipPositionProvider(
    private val anchor: ChatA2uiTooltipAnchorBounds,
    private val margin: Int = 16,
    private val gap: Int = 8,
) : PopupPositionProvider {
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize,
    ): IntOffset = chatA2uiTruncatedTooltipPosition(
        anchor = anchor,
        windowSize = windowSize,
        popupSize = popupContentSize,
        margin = margin,
        gap = gap,
    )
}
