/*
 * Session-based playback contract where play returns a session whose id keys every later call, and
 * state may return null.
 */
package com.elroren.runtime.media

interface CozeMediaService {
    suspend fun play(request: CozeMediaPlayRequest): CozeMediaSession

    suspend fun pause(sessionId: String)

    /**
     * Like seek and setPlaybackSpeed, this default body does nothing unless an implementation
     * overrides it.
     */
    suspend fun resume(sessionId: String) {
    }

    suspend fun seek(
        sessionId: String,
        positionMillis: Long,
    ) {
    }

    suspend fun setPlaybackSpeed(
        sessionId: String,
        speed: Float,
    ) {
    }

    suspend fun stop(sessionId: String)

    suspend fun state(sessionId: String): CozeMediaSessionState?
}
