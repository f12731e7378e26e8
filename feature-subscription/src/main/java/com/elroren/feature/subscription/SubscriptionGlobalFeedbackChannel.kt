/*
 * Broadcasts global subscription feedback through a shared flow with no replay, so events sent
 * while nobody collects are lost.
 */
package com.elroren.feature.subscription

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

class SubscriptionGlobalFeedbackChannel {
    private val mutableEvents = MutableSharedFlow<SubscriptionGlobalFeedback>(extraBufferCapacity = 16)
    val events: SharedFlow<SubscriptionGlobalFeedback> = mutableEvents

    /**
     * Never suspends. Returns false when slow collectors leave the 16-slot buffer full.
     */
    fun emit(event: SubscriptionGlobalFeedback): Boolean = mutableEvents.tryEmit(event)
}
