/*
 * Wraps another summary comparator. Only when that comparator reports a tie does it compare id
 * values in ascending order.
 */
package com.elroren.data.conversation

import com.elroren.domain.conversation.ConversationSummary

internal class ConversationIdThenComparator(
    private val previous: Comparator<ConversationSummary>,
) : Comparator<ConversationSummary> {
    override fun compare(
        first: ConversationSummary,
        second: ConversationSummary,
    ): Int =
        previous.compare(first, second).takeIf { it != 0 }
            ?: compareValues(first.id.value, second.id.value)
}
