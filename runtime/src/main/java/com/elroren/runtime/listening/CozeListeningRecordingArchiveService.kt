/*
 * Suspending contract that maps a local audio path to a nullable playback source and retains a
 * recording by its identity.
 */
package com.elroren.runtime.listening

interface CozeListeningRecordingArchiveService {
    suspend fun resolvePlaybackSource(localAudioPath: String): String?
    suspend fun retainForPlayback(expectedIdentity: CozeListeningRecordingIdentity)
}
