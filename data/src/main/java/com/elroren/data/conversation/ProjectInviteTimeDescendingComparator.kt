/*
 * Sorts project invites newest first by invite time.
 */
package com.elroren.data.conversation

import com.elroren.domain.conversation.ProjectInvite

import java.util.Comparator

class ProjectInviteTimeDescendingComparator : Comparator<ProjectInvite> {
    override fun compare(a: ProjectInvite, b: ProjectInvite): Int {
        // The swapped arguments give descending order: for times 200 and 100, compareValues(100,
        // 200) < 0, so 200 comes first.
        return compareValues(b.inviteTimeMillis, a.inviteTimeMillis)
    }
}
