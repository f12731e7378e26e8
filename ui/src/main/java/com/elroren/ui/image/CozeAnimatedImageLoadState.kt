/*
 * Tracks an animated image request through its load phases; each transition returns a new copy, or
 * this same state when ignored, and only the current request while Loading can complete it.
 */
package com.elroren.ui.image

import java.util.concurrent.CancellationException

/** Immutable load state; only the request that is currently loading can complete it. */
data class CozeAnimatedImageLoadState(
    val request: CozeAnimatedImageRequest,
    val phase: CozeAnimatedImageLoadPhase
) {
    fun loadSucceeded(completedRequest: CozeAnimatedImageRequest): CozeAnimatedImageLoadState {
        return if (canComplete(completedRequest)) copy(phase = CozeAnimatedImageLoadPhase.Success) else this
    }

    /**
     * Cancellation is ignored, other Exceptions become Error only for the current loading request,
     * and non-Exception throwables are rethrown.
     */
    fun loadFailed(
        completedRequest: CozeAnimatedImageRequest,
        failure: Throwable
    ): CozeAnimatedImageLoadState = when (failure) {
        is CancellationException -> this
        is Exception -> {
            if (canComplete(completedRequest)) {
                copy(phase = CozeAnimatedImageLoadPhase.Error)
            } else {
                this
            }
        }
        else -> throw failure
    }

    fun retry(): CozeAnimatedImageLoadState {
        // Only Error can retry: attempt 0 becomes attempt 1 in Loading, so data-class equality
        // makes canComplete reject late results for attempt 0.
        if (phase != CozeAnimatedImageLoadPhase.Error) return this
        return copy(
            request = request.copy(attempt = request.attempt + 1),
            phase = CozeAnimatedImageLoadPhase.Loading
        )
    }

    private fun canComplete(completedRequest: CozeAnimatedImageRequest): Boolean {
        return completedRequest == request && phase == CozeAnimatedImageLoadPhase.Loading
    }

    companion object {
        /**
         * A blank url starts Idle, which neither completion nor retry ever leaves.
         */
        fun initial(url: String): CozeAnimatedImageLoadState = CozeAnimatedImageLoadState(
            request = CozeAnimatedImageRequest(url = url, attempt = 0),
            phase = if (url.isBlank()) CozeAnimatedImageLoadPhase.Idle else CozeAnimatedImageLoadPhase.Loading
        )
    }
}
