/*
 * Fixed playback speeds, each pairing the rate sent to the player with its text label.
 */
package com.elroren.feature.podcast

enum class PodcastPlaybackSpeedOption(val rate: Float, val label: String) {
    Speed075(rate = 0.75f, label = "0.75x"),
    Speed100(rate = 1f, label = "1x"),
    Speed150(rate = 1.5f, label = "1.5x"),
    Speed200(rate = 2f, label = "2x"),
}
