/*
 * Input to a rating-prompt check; identifiers optional, tracking context required.
 */
package com.elroren.domain.rating

data class RatingPromptCandidate(
    val clawId: String? = null,
    val sessionId: String? = null,
    val trackingContext: RatingPromptTrackingContext,
)
