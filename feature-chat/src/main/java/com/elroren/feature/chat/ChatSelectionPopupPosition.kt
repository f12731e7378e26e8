/*
 * Places a popup at a fixed offset from its anchor's top-left corner. positionInParent is rounded
 * to whole pixels and added, while window size, layout direction and popup size are ignored, so
 * the popup is not clamped to the window.
 */
package com.elroren.feature.chat

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider
import kotlin.math.roundToInt

class ChatSelectionPopupPosition(
    private val positionInParent: Offset,
) : PopupPositionProvider {
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize,
    ): IntOffset {
        // Rounds to the nearest pixel, e.g. 12.6 becomes 13.
        val x = positionInParent.x.roundToInt()
        val y = positionInParent.y.roundToInt()
        return anchorBounds.topLeft + IntOffset(x = x, y = y)
    }
}
