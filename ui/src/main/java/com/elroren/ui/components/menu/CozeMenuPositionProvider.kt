/*
 * Places a menu popup next to its anchor. The side placement pushes the popup past the anchor edge
 * by sideOffset. The Start or End suffix, or centering when there is no suffix, sets the cross
 * axis, shifted by alignOffset. The result is then clamped into the window, inside the collision
 * padding.
 */
package com.elroren.ui.components.menu

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider
import kotlin.ranges.coerceAtLeast
import kotlin.ranges.coerceIn

internal class CozeMenuPositionProvider(
    private val placement: CozeMenuPlacement,
    private val sideOffset: Int,
    private val alignOffset: Int,
    private val padding: CozeMenuCollisionPaddingPx
) : PopupPositionProvider {
    /**
     * Clamping keeps the popup at least the padding away from each edge. If the popup is too big,
     * for example window width 300, popup 320 and padding 8, the upper bound of -28 is raised to 8
     * so coerceIn cannot throw, and x pins to 8.
     */
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize
    ): IntOffset {
        val isTop = placement in CozeMenuTopPlacements
        val isBottom = placement in CozeMenuBottomPlacements
        val isLeft = placement in CozeMenuLeftPlacements
        val isRight = placement in CozeMenuRightPlacements
        // The suffix is read from the enum name, so renaming constants changes alignment; for Left
        // and Right placements the suffix aligns vertically.
        val isStart = placement.name.endsWith("Start")
        val isEnd = placement.name.endsWith("End")
        val x = when {
            isLeft -> anchorBounds.left - popupContentSize.width - sideOffset
            isRight -> anchorBounds.right + sideOffset
            isStart -> if (layoutDirection == LayoutDirection.Ltr) {
                anchorBounds.left + alignOffset
            } else {
                // In RTL, Start matches right edges: anchor 100..300, popup width 80 and
                // alignOffset 0 give x 220.
                anchorBounds.right - popupContentSize.width - alignOffset
            }
            isEnd -> if (layoutDirection == LayoutDirection.Ltr) {
                anchorBounds.right - popupContentSize.width - alignOffset
            } else {
                anchorBounds.left + alignOffset
            }
            else -> anchorBounds.left + (anchorBounds.width - popupContentSize.width) / 2 + alignOffset
        }
        val y = when {
            isTop -> anchorBounds.top - popupContentSize.height - sideOffset
            isBottom -> anchorBounds.bottom + sideOffset
            isStart -> anchorBounds.top + alignOffset
            isEnd -> anchorBounds.bottom - popupContentSize.height - alignOffset
            else -> anchorBounds.top + (anchorBounds.height - popupContentSize.height) / 2 + alignOffset
        }
        // 限制在窗口内，并保留碰撞边距。
        return IntOffset(
            x = x.coerceIn(
                minimumValue = padding.left,
                maximumValue = (windowSize.width - popupContentSize.width - padding.right).coerceAtLeast(padding.left)
            ),
            y = y.coerceIn(
                minimumValue = padding.top,
                maximumValue = (windowSize.height - popupContentSize.height - padding.bottom).coerceAtLeast(padding.top)
            )
        )
    }
}
