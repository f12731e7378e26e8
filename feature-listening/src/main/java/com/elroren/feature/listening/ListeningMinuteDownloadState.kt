/*
 * Download state with a single flag that defaults to not downloading.
 */
package com.elroren.feature.listening

internal data class ListeningMinuteDownloadState(
    val downloading: Boolean = false,
)
