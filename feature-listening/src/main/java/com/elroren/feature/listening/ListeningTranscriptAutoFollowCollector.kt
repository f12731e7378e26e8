package com.elroren.feature.listening

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector

private class ListeningTranscriptAutoFollowCollector(
    private val autoFollowThresholdPx: Int,
    private val programmaticScroll: MutableState<Boolean>,
    private val returnToLiveJob: MutableState<Job?>,
    private val autoFollow: MutableState<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val listState: LazyListState,
    private val latestItemCount: State<Int>,
) : FlowCollector<ListeningTranscriptScrollObservation> {
    override suspend fun emit(value: ListeningTranscriptScrollObservation) {
        // Only user scrolls count. Observations with scrolling false, or taken while
        // programmaticScroll is set, leave auto-follow unchanged.
        if (!value.scrolling || programmaticScroll.value) return
        when (
            decideListeningTranscriptAutoFollow(
                totalItemsCount = value.totalItemsCount,
                lastVisibleItemIndex = value.lastVisibleItemIndex,
                lastVisibleItemEndOffset = value.lastVisibleItemEndOffset,
                viewportEndOffset = value.viewportEndOffset,
                afterContentPadding = value.afterContentPadding,
                thresholdPx = autoFollowThresholdPx,
            )
        ) {
            ListeningTranscriptAutoFollowDecision.Follow -> {
                // A pending return job is cancelled, because following is already back on and it
                // has nothing left to restore.
                returnToLiveJob.cancelReturnToLive()
                autoFollow.value = true
            }

            ListeningTranscriptAutoFollowDecision.PauseAndScheduleReturn -> {
                // Following stops at once. Going back to live is left to the delayed job, which
                // gets these same states.
                autoFollow.value = false
                coroutineScope.returnToLiveAfterDelay(
                    returnToLiveJob = returnToLiveJob,
                    listState = listState,
                    programmaticScroll = programmaticScroll,
                    latestItemCount = latestItemCount,
                    autoFollow = autoFollow,
                )
            }
        }
    }
}
