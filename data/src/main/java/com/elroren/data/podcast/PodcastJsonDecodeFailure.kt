/*
 * Carries one decode failure reason for a podcast JSON reporter.
 */
package com.elroren.data.podcast

data class PodcastJsonDecodeFailure(
    val reason: PodcastJsonDecodeFailureReason,
)
