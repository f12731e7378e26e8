/*
 * Fixed test tag strings for transcript marker and row nodes.
 */
package com.elroren.feature.listening

object ListeningMinuteTranscriptTestTags {
    const val Marker: String = "listening-minute-transcript-marker"
    const val Row: String = "listening-minute-transcript-row"
}
