package com.elroren.domain.rating

/**
 * Prompt tracking context.
 */
data class RatingPromptTrackingContext(
    val prePage: String,
    val preComponent: String
)
