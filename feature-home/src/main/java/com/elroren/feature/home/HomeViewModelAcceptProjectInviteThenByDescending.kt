/*
 * Wraps a comparator and uses timestampMillis only when that comparator reports a tie; a nonzero
 * result passes through unchanged.
 */
package com.elroren.feature.home

import com.elroren.domain.conversation.Conversation

class HomeViewModelAcceptProjectInviteThenByDescending<T : Conversation>(
    private val thenByDescending: Comparator<Conversation>,
) : Comparator<Conversation> {
    override fun compare(
        a: Conversation,
        b: Conversation,
    ): Int {
        val previousComparison = thenByDescending.compare(a, b)
        return if (previousComparison == 0) {
            // Swapped arguments make the newest timestamp sort first.
            compareValuesBy(b, a) { it.timestampMillis }
        } else {
            previousComparison
        }
    }
}
