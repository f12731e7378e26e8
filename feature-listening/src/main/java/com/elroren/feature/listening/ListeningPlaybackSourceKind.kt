/*
 * Names whether playback audio is remote, local or absent.
 */
package com.elroren.feature.listening

internal enum class ListeningPlaybackSourceKind {
    Remote,
    Local,
    None
}
