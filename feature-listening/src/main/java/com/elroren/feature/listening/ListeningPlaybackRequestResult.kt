/*
 * Tells the caller whether a playback request was made or not possible.
 */
package com.elroren.feature.listening

enum class ListeningPlaybackRequestResult {
    Requested,
    Unavailable
}
