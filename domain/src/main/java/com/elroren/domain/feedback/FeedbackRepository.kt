package com.elroren.domain.feedback

interface FeedbackRepository {
    suspend fun submit(submission: FeedbackSubmission): Result<Unit>
}
