/*
 * Orders home entries by pin time, largest first, reading pinTimeMillis from whichever variant
 * each entry is.
 */
package com.elroren.data.conversation

import com.elroren.domain.conversation.HomeConversationEntry

internal class PinTimeDescendingComparator : Comparator<HomeConversationEntry> {
    override fun compare(
        first: HomeConversationEntry,
        second: HomeConversationEntry,
    ): Int =
        compareValues(
            when (second) {
                is HomeConversationEntry.Conversation -> second.value.pinTimeMillis
                is HomeConversationEntry.Workspace -> second.value.pinTimeMillis
            },
            when (first) {
                is HomeConversationEntry.Conversation -> first.value.pinTimeMillis
                is HomeConversationEntry.Workspace -> first.value.pinTimeMillis
            },
        )
}
