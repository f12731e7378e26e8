package com.elroren.feature.coding

import androidx.compose.ui.geometry.Offset
import com.elroren.domain.coding.CodingChatMessage

/**
 * Message plus window-coordinate offset anchoring its action popup.
 */
data class BuilderMessageActionTarget(val message: CodingChatMessage, val anchorInWindow: Offset) {
    /** The popup belongs to the message with the same id, whatever copy of it a row holds. */
    fun matches(other: CodingChatMessage): Boolean = message.id == other.id
}
