/*
 * Delegates to the wrapped comparator. Only when it returns zero are stableKey values compared in
 * ascending order, so entries of equal rank still get a fixed order.
 */
package com.elroren.data.conversation

import com.elroren.domain.conversation.HomeConversationEntry

internal class StableKeyThenComparator(
    private val previous: Comparator<HomeConversationEntry>,
) : Comparator<HomeConversationEntry> {
    override fun compare(
        first: HomeConversationEntry,
        second: HomeConversationEntry,
    ): Int =
        previous.compare(first, second).takeIf { it != 0 }
            ?: compareValues(first.stableKey, second.stableKey)
}
