/*
 * Renders one contact message row, tagging its direction for the active tab and flagging the last
 * message.
 */
package com.elroren.feature.email

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

private class EmailContactMessageItem(
    private val items: List<*>,
    private val activeTab: EmailContactTab,
    private val messages: List<*>,
    private val onOpenDetail: (EmailMessage) -> Unit,
) {
    @Suppress("UNUSED_PARAMETER")
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The cast throws ClassCastException if the entry at index is not an EmailContactMessage.
        val message = items[index] as EmailContactMessage
        val direction = emailContactDirectionTag(activeTab, message.direction)
        val isLast = index == messages.lastIndex
        // remember keeps one action object across recompositions until onOpenDetail or message
        // changes.
        EmailContactMessageRow(
            message,
            direction,
            isLast,
            remember(onOpenDetail, message) { OpenMessageDetailAction(onOpenDetail, message) },
        )
    }
}
