/*
 * Keeps a live transcript list pinned to its newest line while the user is at the bottom, and
 * pauses following when they scroll away. Each scroll observation goes to
 * decideListeningTranscriptAutoFollow. If the user is at the end, following resumes and any
 * pending return is cancelled. Otherwise following stops and a delayed job is scheduled that
 * scrolls back and resumes it. The autoFollow, programmaticScroll and returnToLiveJob states are
 * shared between the collector and that job, so that the job's own scrolling is not treated as a
 * user scroll.
 */
package com.elroren.feature.listening

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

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
        // Skipping observations while programmaticScroll is true stops the animated return to live
        // from pausing following again.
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
                // Cancelling here stops a timer from an earlier pause from firing after the user
                // has already scrolled back to the end on their own.
                returnToLiveJob.cancelReturnToLive()
                autoFollow.value = true
            }

            ListeningTranscriptAutoFollowDecision.PauseAndScheduleReturn -> {
                autoFollow.value = false
                // Each new pause restarts the timer, because returnToLiveAfterDelay first cancels
                // any job already waiting, so repeated scrolls push the return back.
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

/** Seconds a user scroll keeps the transcript away from the live end before it returns. */
private const val ListeningTranscriptReturnToLiveDelayMillis = 3_000L

/**
 * Following goes on while the last item's end sits within the threshold of the viewport's end
 * (less its bottom padding); an empty list always follows.
 */
internal fun decideListeningTranscriptAutoFollow(
    totalItemsCount: Int,
    lastVisibleItemIndex: Int?,
    lastVisibleItemEndOffset: Int?,
    viewportEndOffset: Int,
    afterContentPadding: Int,
    thresholdPx: Int,
): ListeningTranscriptAutoFollowDecision {
    // Example with 10 items and the last visible index 9: an end offset of 1050, a viewport end of
    // 1000 and padding of 40 give 1050 - 960 = 90, which follows at threshold 100 and pauses at
    // 80. A null end offset always pauses.
    if (totalItemsCount == 0) return ListeningTranscriptAutoFollowDecision.Follow
    val atEnd = lastVisibleItemIndex == totalItemsCount - 1 && lastVisibleItemEndOffset != null &&
        lastVisibleItemEndOffset - (viewportEndOffset - afterContentPadding) <= thresholdPx
    return if (atEnd) ListeningTranscriptAutoFollowDecision.Follow
    else ListeningTranscriptAutoFollowDecision.PauseAndScheduleReturn
}

/**
 * Cancels the waiting return job, if any, and clears the slot; nothing happens when it is already
 * empty.
 */
internal fun MutableState<Job?>.cancelReturnToLive() {
    value?.cancel()
    value = null
}

/** After the delay, scrolls back to the newest line and turns following on again. */
internal fun CoroutineScope.returnToLiveAfterDelay(
    returnToLiveJob: MutableState<Job?>,
    listState: LazyListState,
    programmaticScroll: MutableState<Boolean>,
    latestItemCount: State<Int>,
    autoFollow: MutableState<Boolean>,
) {
    returnToLiveJob.cancelReturnToLive()
    returnToLiveJob.value = launch {
        delay(ListeningTranscriptReturnToLiveDelayMillis)
        // The flag is raised before the animation and cleared in finally, so a cancellation during
        // the scroll still clears it. In that case the lines after the try block do not run.
        programmaticScroll.value = true
        try {
            // The count is read when the timer fires, not when it is scheduled, so the scroll
            // lands on the newest line. With zero items the scroll is skipped, but following still
            // turns back on.
            if (latestItemCount.value > 0) listState.animateScrollToItem(latestItemCount.value - 1)
        } finally {
            programmaticScroll.value = false
        }
        autoFollow.value = true
        returnToLiveJob.value = null
    }
}
