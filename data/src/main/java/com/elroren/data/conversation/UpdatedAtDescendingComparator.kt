/*
 * Orders conversation summaries most recently updated first by comparing the second's
 * updatedAtMillis against the first's, so 900 sorts ahead of 100.
 */
package com.elroren.data.conversation

import com.elroren.domain.conversation.ConversationSummary

internal class UpdatedAtDescendingComparator :
    Comparator<ConversationSummary> {
    override fun compare(
        first: ConversationSummary,
        second: ConversationSummary,
    ): Int = compareValues(second.updatedAtMillis, first.updatedAtMillis)
}
