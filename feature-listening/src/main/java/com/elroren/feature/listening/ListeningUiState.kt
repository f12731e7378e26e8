/*
 * Gathers everything the listening screen renders into one immutable value: recording state,
 * transcript, markers, waveform, commerce gating and post-meeting processing, and copy() yields
 * changed versions.
 */
package com.elroren.feature.listening

import com.elroren.domain.listening.ListeningCommerceDecision
import com.elroren.domain.listening.ListeningCommerceSnapshot
import com.elroren.domain.listening.ListeningCommerceWarningReason
import com.elroren.domain.listening.ListeningMarker
import com.elroren.domain.listening.ListeningMeeting
import com.elroren.domain.listening.ListeningState
import com.elroren.domain.listening.ListeningTranscriptSegment

/**
 * The defaults describe a fresh screen. bootstrapInProgress alone starts true, every other flag
 * starts false, the lists start empty, the optional values start null and the commerce load status
 * starts at Idle.
 */
data class ListeningUiState(
    val listening: ListeningState = ListeningState(),
    val transcriptSegments: List<ListeningTranscriptSegment> = emptyList(),
    val markers: List<ListeningMarker> = emptyList(),
    val waveformLevels: List<Float> = emptyList(),
    val message: String? = null,
    val bootstrapInProgress: Boolean = true,
    val resolvingStartTarget: Boolean = false,
    val commerceSnapshot: ListeningCommerceSnapshot? = null,
    val commerceDecision: ListeningCommerceDecision? = null,
    val commerceLoadStatus: ListeningCommerceLoadStatus = ListeningCommerceLoadStatus.Idle,
    val commerceErrorMessage: String? = null,
    val commerceDecisionDismissed: Boolean = false,
    val dismissedCommerceWarning: ListeningCommerceWarningReason? = null,
    val pointsConsentSessionId: String? = null,
    val postMeeting: ListeningMeeting? = null,
    val processingRefreshInProgress: Boolean = false,
    val processingErrorMessage: String? = null,
)
