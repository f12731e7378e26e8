/*
 * Pairs a rating prompt candidate with the source that published it, which may be null.
 */
package com.elroren.feature.ratingprompt

import com.elroren.domain.rating.RatingPromptCandidate

internal data class PendingRatingPromptCandidate(
    val candidate: RatingPromptCandidate,
    val source: RatingPromptPublishSource?,
)
