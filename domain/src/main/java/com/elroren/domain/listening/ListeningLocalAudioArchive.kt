/*
 * Retains recorded audio and resolves stored paths to playback sources, reporting failures via
 * Result.
 */
package com.elroren.domain.listening

interface ListeningLocalAudioArchive {
    suspend fun retainForPlayback(
        expectedIdentity: ListeningRecordingIdentity,
    ): Result<Unit>

    suspend fun resolvePlaybackSource(localAudioPath: String): Result<String>
}
