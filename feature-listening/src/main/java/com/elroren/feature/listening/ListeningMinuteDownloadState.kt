package com.elroren.feature.listening

/**
 * Defaults to false, so no download is shown as running at start.
 */
private data class ListeningMinuteDownloadState(
    val downloading: Boolean = false,
)
