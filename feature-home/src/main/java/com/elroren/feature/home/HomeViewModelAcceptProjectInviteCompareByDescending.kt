/*
 * Sorts pinned conversations first: comparing b against a reverses the usual false-before-true
 * order of isPinned.
 */
package com.elroren.feature.home

import com.elroren.domain.conversation.Conversation

class HomeViewModelAcceptProjectInviteCompareByDescending<T : Conversation> : Comparator<Conversation> {
    override fun compare(
        a: Conversation,
        b: Conversation,
    ): Int =
        compareValuesBy(b, a) {
            it.isPinned
        }
}
