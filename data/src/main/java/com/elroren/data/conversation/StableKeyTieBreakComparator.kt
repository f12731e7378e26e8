/*
 * Uses the wrapped comparator's result unless it is zero, and then breaks the tie by comparing
 * stableKey values in ascending order, so equal entries keep a repeatable order.
 */
package com.elroren.data.conversation

import com.elroren.domain.conversation.HomeConversationEntry

internal class StableKeyTieBreakComparator(
    private val previous: Comparator<HomeConversationEntry>,
) : Comparator<HomeConversationEntry> {
    override fun compare(
        first: HomeConversationEntry,
        second: HomeConversationEntry,
    ): Int =
        previous.compare(first, second).takeIf { it != 0 }
            ?: compareValues(first.stableKey, second.stableKey)
}
