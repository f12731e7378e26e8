/*
 * Screen edge that a floating panel is snapped to after dragging.
 */
package com.elroren.feature.chat

internal enum class ChatProcessFloatSide {
    Left,
    Right
}
