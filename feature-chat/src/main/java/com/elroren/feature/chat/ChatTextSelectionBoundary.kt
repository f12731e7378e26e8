/*
 * Identifies which selection boundary a drag is moving, for offset snapping.
 */
package com.elroren.feature.chat

enum class ChatTextSelectionBoundary {
    Start,
    End,
}
