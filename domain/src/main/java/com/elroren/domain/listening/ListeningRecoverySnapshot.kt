/*
 * Holds a listening session with its save time, a phase that defaults to Paused, an optional
 * post-meeting meeting and a list of markers.
 */
package com.elroren.domain.listening

data class ListeningRecoverySnapshot(
    val session: ListeningSession,
    val savedAtMillis: Long,
    val phase: ListeningPhase = ListeningPhase.Paused,
    val postMeeting: ListeningMeeting? = null,
    val markers: List<ListeningMarker> = emptyList(),
)
