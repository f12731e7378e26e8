package com.elroren.domain.feedback

interface FeedbackRepository {
    suspend fun submit(submission: FeedbackSubmission): Result<Unit>

    /**
     * Refreshes the feedback status a repository keeps; one that keeps none has nothing to refresh.
     */
    suspend fun refreshStatus() = Unit
}
