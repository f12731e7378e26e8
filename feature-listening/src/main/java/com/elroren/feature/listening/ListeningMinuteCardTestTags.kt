/*
 * Tag strings that name the card, its chevron and its player track for tests.
 */
package com.elroren.feature.listening

object ListeningMinuteCardTestTags {
    const val Card = "listening-minute-card"
    const val Chevron = "listening-minute-card-chevron"
    const val PlayerTrack = "listening-minute-card-player-track"
}
