package com.elroren.feature.ratingprompt

import com.elroren.domain.rating.RatingPromptCandidate

/**
 * Pairs a candidate with its publish source, which may be null.
 */
private data class PendingRatingPromptCandidate(
    val candidate: RatingPromptCandidate,
    val source: RatingPromptPublishSource?,
)
