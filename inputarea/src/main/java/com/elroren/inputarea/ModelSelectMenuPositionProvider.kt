/*
 * Computes where the model-select popup sits for Compose's popup API. The placement picks the side
 * of the anchor, and its name suffix picks the alignment on the other axis. sideOffset moves the
 * popup away from the anchor and alignOffset shifts it along. The result is then clamped so the
 * popup stays inside the window minus the padding.
 */
package com.elroren.inputarea

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider

/**
 * Positions a popup next to its anchor using [sideOffset] and [alignOffset], then keeps it
 * inside the window minus [padding].
 *
 * This implementation does not perform automatic flip/shift; it applies a single
 * placement from [placement] and then clamps to [padding].
 */
internal class ModelSelectMenuPositionProvider(
    private val placement: ModelSelectMenuPlacement,
    private val sideOffset: Int,
    private val alignOffset: Int,
    private val padding: ModelSelectMenuCollisionPadding,
) : PopupPositionProvider {

    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize,
    ): IntOffset {
        // Side flags pick the main-axis rule. An axis with no side flag falls through to the
        // Start, End or centered rule.
        val isTop = placement in TopPlacements
        val isBottom = placement in BottomPlacements
        val isLeft = placement in LeftPlacements
        val isRight = placement in RightPlacements

        // Alignment is read from the enum constant's name, so renaming a constant changes how it
        // aligns.
        val isStart = placement.name.endsWith("Start")
        val isEnd = placement.name.endsWith("End")

        // X
        var left = when {
            isLeft -> anchorBounds.left - popupContentSize.width - sideOffset
            isRight -> anchorBounds.right + sideOffset
            // Only the horizontal alignOffset flips sign in right-to-left layouts; the vertical
            // rules ignore layoutDirection.
            isStart -> anchorBounds.left + if (layoutDirection == LayoutDirection.Ltr) alignOffset else -alignOffset
            isEnd -> anchorBounds.right - popupContentSize.width -
                if (layoutDirection == LayoutDirection.Ltr) alignOffset else -alignOffset
            else -> anchorBounds.left + (anchorBounds.width - popupContentSize.width) / 2 + alignOffset
        }

        // Y
        var top = when {
            isTop -> anchorBounds.top - popupContentSize.height - sideOffset
            isBottom -> anchorBounds.bottom + sideOffset
            isStart -> anchorBounds.top + alignOffset
            isEnd -> anchorBounds.bottom - popupContentSize.height - alignOffset
            else -> anchorBounds.top + (anchorBounds.height - popupContentSize.height) / 2 + alignOffset
        }

        // Clamp within padding
        val maxLeft = (windowSize.width - popupContentSize.width - padding.right).coerceAtLeast(padding.left)
        // The upper bounds never drop below the leading padding, so a popup too large for the
        // space is pinned there: window width 300, popup 280 and padding 16 on each side give 4,
        // which is raised to 16.
        val maxTop = (windowSize.height - popupContentSize.height - padding.bottom).coerceAtLeast(padding.top)
        left = left.coerceIn(padding.left, maxLeft)
        top = top.coerceIn(padding.top, maxTop)

        return IntOffset(left, top)
    }
}
