/*
 * Reports the chat message behind a list item and ignores the offset; the item must be a Message,
 * or the cast throws.
 */
package com.elroren.feature.coding

import androidx.compose.ui.geometry.Offset
import com.elroren.domain.coding.CodingChatMessage

private class MessageListItemReportAction(
    private val report: (CodingChatMessage) -> Unit,
    private val item: BuilderChatListItem,
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        val message = (item as BuilderChatListItem.Message).message
        report(message)
    }
}
