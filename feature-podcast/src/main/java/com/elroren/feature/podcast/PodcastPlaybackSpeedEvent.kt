/*
 * User inputs to the speed reducer; Open and Select carry the current duration so availability is
 * checked per event.
 */
package com.elroren.feature.podcast

sealed interface PodcastPlaybackSpeedEvent {
    data class Open(val durationMillis: Long) : PodcastPlaybackSpeedEvent
    data object Dismiss : PodcastPlaybackSpeedEvent
    data class Select(
        val option: PodcastPlaybackSpeedOption,
        val durationMillis: Long,
    ) : PodcastPlaybackSpeedEvent
}
