/*
 * Places the message action popup from a fixed window anchor point, handing the arithmetic to
 * chatMessageActionPopupPosition with the window and popup sizes.
 */
package com.elroren.feature.chat

import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.window.PopupPositionProvider

/**
 * The anchor is fixed at construction, so a new anchor point needs a new provider instance.
 */
internal class ChatMessageActionPopupPositionProvider internal constructor(
    private val anchor: IntOffset,
    private val margin: Int,
    private val alignOffset: Int,
    private val sideOffset: Int,
) : PopupPositionProvider {
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize,
    ): IntOffset {
        // anchorBounds and layoutDirection are not passed on; only the stored anchor, margin and
        // offsets shape the result.
        return chatMessageActionPopupPosition(
            anchor = anchor,
            windowSize = windowSize,
            popupSize = popupContentSize,
            margin = margin,
            alignOffset = alignOffset,
            sideOffset = sideOffset,
        )
    }
}
