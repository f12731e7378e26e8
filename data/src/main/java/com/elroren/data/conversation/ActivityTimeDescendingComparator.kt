/*
 * Orders home entries by most recent activity first. A conversation's activity time is its
 * updatedAtMillis, and a workspace's activity time comes from
 * CozeConversationRepository.activityTimeMillis.
 */
package com.elroren.data.conversation

import com.elroren.domain.conversation.HomeConversationEntry

internal class ActivityTimeDescendingComparator :
    Comparator<HomeConversationEntry> {
    override fun compare(
        first: HomeConversationEntry,
        second: HomeConversationEntry,
    ): Int {
        val firstActivity =
            when (first) {
                is HomeConversationEntry.Conversation -> first.value.updatedAtMillis
                is HomeConversationEntry.Workspace ->
                    CozeConversationRepository.activityTimeMillis(first.value)
            }
        val secondActivity =
            when (second) {
                is HomeConversationEntry.Conversation -> second.value.updatedAtMillis
                is HomeConversationEntry.Workspace ->
                    CozeConversationRepository.activityTimeMillis(second.value)
            }
        // The second entry's time is passed first, which reverses the natural order: times 500 and
        // 300 give a negative result, so the 500 entry sorts earlier.
        return compareValues(secondActivity, firstActivity)
    }
}
