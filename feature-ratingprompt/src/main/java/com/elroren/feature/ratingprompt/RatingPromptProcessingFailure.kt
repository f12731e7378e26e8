package com.elroren.feature.ratingprompt

/** Carries the source, path and error of one failed rating prompt publish. */
data class RatingPromptProcessingFailure(
    val source: RatingPromptPublishSource,
    val path: String,
    val error: Throwable,
)
