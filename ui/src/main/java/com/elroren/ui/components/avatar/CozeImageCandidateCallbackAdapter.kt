/*
 * Forwards image-load callbacks to the caller only when they come from the candidate that is still
 * active. A shared fallback decides this by generation number. The first success closes it, so any
 * later callback is dropped.
 */
package com.elroren.ui.components.avatar

internal class CozeImageCandidateCallbackAdapter(urls: List<String>) {
    private val fallback = CozeImageCandidateFallback(urls)

    val currentCandidate: CozeImageCandidate
        get() = fallback.currentCandidate

    fun onLoading(
        candidateGeneration: Int,
        onLoadStart: () -> Unit
    ) {
        if (fallback.isActive(candidateGeneration)) {
            onLoadStart()
        }
    }

    fun onSuccess(
        candidateGeneration: Int,
        onSuccess: () -> Unit
    ) {
        if (fallback.onSuccess(candidateGeneration)) {
            onSuccess()
        }
    }

    fun onSuccess(
        candidateGeneration: Int,
        widthPx: Int?,
        heightPx: Int?,
        onSuccess: (Int?, Int?) -> Unit
    ) {
        if (fallback.onSuccess(candidateGeneration)) {
            onSuccess(widthPx, heightPx)
        }
    }

    /**
     * Each stale callback is Ignored, and a Retry means the caller must load its new candidate;
     * onFail runs only when the last URL fails.
     */
    fun onError(
        candidateGeneration: Int,
        error: Throwable,
        onFail: (Throwable) -> Unit
    ): CozeImageCandidateFailure {
        val failure = fallback.onFailure(candidateGeneration)
        if (failure == CozeImageCandidateFailure.Exhausted) {
            onFail(error)
        }
        return failure
    }
}
