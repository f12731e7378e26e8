/*
 * Sorts conversation summaries by their pinned flag only.
 */
package com.elroren.data.conversation

import com.elroren.domain.conversation.ConversationSummary

import java.util.Comparator

/** 置顶会话排在未置顶会话之前。 */
class PinnedFirstComparator : Comparator<ConversationSummary> {
    override fun compare(a: ConversationSummary, b: ConversationSummary): Int {
        // The arguments are swapped because false < true: if a is pinned and b is not,
        // compareValues(false, true) is -1, so a comes first.
        return compareValues(b.isPinned, a.isPinned)
    }
}
