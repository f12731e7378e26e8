/*
 * One-off events from listening logic: reopen a start with a replacement request, signal that
 * history changed, or show a message text.
 */
package com.elroren.feature.listening

import com.elroren.domain.listening.ListeningStartRequest

sealed interface ListeningEffect {
    data class ReopenReplacementStart(
        val request: ListeningStartRequest,
    ) : ListeningEffect

    data object HistoryChanged : ListeningEffect

    data class ShowMessage(
        val message: String,
    ) : ListeningEffect
}
