package com.elroren.feature.listening

/**
 * Private to this file, so no other file can name it.
 */
private enum class ListeningPlaybackSourceKind {
    Remote,
    Local,
    None
}
