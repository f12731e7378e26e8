package com.elroren.feature.podcast

/**
 * Pairs a detail load request with a numeric id for that attempt.
 */
private data class PodcastDetailLoadAttempt(
    val id: Long,
    val request: PodcastDetailLoadRequest,
)
