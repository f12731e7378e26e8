/*
 * Enumerates three download kinds: minute, transcript and recording.
 */
package com.elroren.domain.listening

enum class ListeningMinuteDownloadKind {
    Minute,
    Transcript,
    Recording
}
