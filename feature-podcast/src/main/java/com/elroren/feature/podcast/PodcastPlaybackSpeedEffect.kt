/*
 * Side effects that the speed reducer asks its caller to perform.
 */
package com.elroren.feature.podcast

sealed interface PodcastPlaybackSpeedEffect {
    data class SetPlaybackSpeed(val rate: Float) : PodcastPlaybackSpeedEffect
    data class ShowFeedback(val message: String) : PodcastPlaybackSpeedEffect
}
