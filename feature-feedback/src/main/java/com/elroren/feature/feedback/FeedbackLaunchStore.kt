/*
 * Holds the single pending feedback launch request as a shared StateFlow. launch wraps the
 * screenshot in a draft, stamps it with the next counter id and publishes it. A consumer reads the
 * request, then passes its id to consumeLaunchRequest, which clears it so a request is handed out
 * at most once.
 */
package com.elroren.feature.feedback

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.updateAndGet

object FeedbackLaunchStore {
    private val mutableLaunchRequests = MutableStateFlow(FeedbackLaunchRequest())
    /**
     * The counter starts at 0, so the first issued id is 1 and 0 stays free to mean empty.
     */
    private val requestIdSequence = MutableStateFlow(0L)
    val launchRequests: StateFlow<FeedbackLaunchRequest> = mutableLaunchRequests.asStateFlow()
    val currentLaunchRequest: FeedbackLaunchRequest
        get() = mutableLaunchRequests.value

    fun launch(
        screenshotPng: ByteArray?,
        capturedAtMillis: Long,
        routeHint: String? = null,
    ) {
        val request = FeedbackLaunchRequest(
            id = nextRequestId(),
            draft = FeedbackDraft(
                screenshotPng = screenshotPng,
                capturedAtMillis = capturedAtMillis,
            ),
            routeHint = routeHint,
        )
        // Never replaces a newer request: if a racing launch already stored id 5, this one with id
        // 4 is dropped.
        mutableLaunchRequests.update { current ->
            if (current.id >= request.id) {
                current
            } else {
                request
            }
        }
    }

    fun consumeLaunchRequest(requestId: Long): FeedbackLaunchRequest? {
        // Atomically clears the pending request, but only if it is still the one asked for
        while (true) {
            val current = mutableLaunchRequests.value
            if (current.id == 0L || current.id != requestId) return null
            if (mutableLaunchRequests.compareAndSet(current, FeedbackLaunchRequest())) return current
        }
    }

    fun consumeDraft(): FeedbackDraft? = consumeLaunchRequest(currentLaunchRequest.id)?.draft

    private fun nextRequestId(): Long = requestIdSequence.updateAndGet { it + 1 }
}
