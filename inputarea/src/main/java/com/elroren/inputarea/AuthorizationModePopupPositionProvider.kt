/*
 * Places a popup at the anchor's left edge, directly above or below it, then clamps both
 * coordinates to keep it inside the window.
 */
package com.elroren.inputarea

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider

internal class AuthorizationModePopupPositionProvider(
    private val placeAbove: Boolean,
) : PopupPositionProvider {
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize,
    ): IntOffset {
        // The upper bound floors at 0. For example, window 400, popup 300 and anchor left 150 give
        // x=100. layoutDirection is not consulted.
        val x = anchorBounds.left.coerceIn(
            minimumValue = 0,
            maximumValue = (windowSize.width - popupContentSize.width).coerceAtLeast(0),
        )
        // Above, with anchor top 50 and height 200, gives -150, which is clamped to 0.
        val y = if (placeAbove) {
            anchorBounds.top - popupContentSize.height
        } else {
            anchorBounds.bottom
        }.coerceIn(
            minimumValue = 0,
            maximumValue = (windowSize.height - popupContentSize.height).coerceAtLeast(0),
        )
        return IntOffset(x, y)
    }
}
