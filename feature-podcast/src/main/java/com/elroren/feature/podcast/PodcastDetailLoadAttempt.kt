/*
 * Tags a podcast detail load request with a numeric id for the attempt.
 */
package com.elroren.feature.podcast

internal data class PodcastDetailLoadAttempt(
    val id: Long,
    val request: PodcastDetailLoadRequest,
)
