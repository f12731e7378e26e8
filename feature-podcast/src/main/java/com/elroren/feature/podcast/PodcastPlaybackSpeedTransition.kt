/*
 * Result of one reduce step: the next state and an optional effect.
 */
package com.elroren.feature.podcast

data class PodcastPlaybackSpeedTransition(
    val state: PodcastPlaybackSpeedState,
    val effect: PodcastPlaybackSpeedEffect? = null,
)
