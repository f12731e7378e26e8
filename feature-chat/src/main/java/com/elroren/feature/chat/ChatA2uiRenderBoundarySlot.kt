/*
 * Tells the content slot of an A2UI render boundary apart from its fallback slot.
 */
package com.elroren.feature.chat

internal enum class ChatA2uiRenderBoundarySlot {
    Content,
    Fallback,
}
