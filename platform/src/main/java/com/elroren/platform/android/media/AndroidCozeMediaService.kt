/*
 * Plays media through one ExoPlayer per session, keyed by a random UUID string in an in-memory
 * map. play builds and starts a player, stores it and returns the id. pause, stop and state
 * resolve that id through playerFor, which raises an Unavailable runtime error for unknown or
 * stopped ids. Every suspend entry point lets cancellation and existing runtime exceptions pass
 * through unchanged and wraps any other failure in a Platform error with its own code. stopAll
 * releases every player at once.
 */
package com.elroren.platform.android.media

import android.content.Context
import android.net.Uri
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.elroren.platform.android.androidRuntimeError
import com.elroren.runtime.CozeRuntimeException
import com.elroren.runtime.media.CozeMediaPlayRequest
import com.elroren.runtime.media.CozeMediaService
import com.elroren.runtime.media.CozeMediaSession
import com.elroren.runtime.media.CozeMediaSessionState
import com.elroren.runtime.observability.RuntimeErrorCategory
import java.util.UUID
import java.util.concurrent.CancellationException

class AndroidCozeMediaService(context: Context) : CozeMediaService {
    private val appContext = context.applicationContext
    /**
     * Holds the only reference to each live player, so an entry must be released before it is
     * dropped or the player is never freed.
     */
    private val players = mutableMapOf<String, ExoPlayer>()

    override suspend fun play(request: CozeMediaPlayRequest): CozeMediaSession {
        return try {
            val player = ExoPlayer.Builder(appContext).build()
            try {
                player.setMediaItem(request.toMediaItem())
                player.prepare()
                // Zero or negative positions skip the seek and start from the beginning; 1500
                // seeks to 1.5 seconds.
                if (request.startPositionMillis > 0) {
                    player.seekTo(request.startPositionMillis)
                }
                player.play()
            } catch (error: Throwable) {
                runCatching { player.release() }
                throw error
            }

            // The session is registered only after setup succeeded, so a failed play never leaves
            // an id in the map.
            val id = UUID.randomUUID().toString()
            players[id] = player
            CozeMediaSession(
                id = id,
                durationMillis = player.duration.takeIf { it != C.TIME_UNSET },
            )
        } catch (error: CancellationException) {
            // Rethrown as is so coroutine cancellation is not turned into a playback error.
            throw error
        } catch (error: CozeRuntimeException) {
            // Already a runtime error, such as the one from playerFor, so it is not wrapped a
            // second time.
            throw error
        } catch (error: Throwable) {
            throw androidRuntimeError(
                code = "android_media_play_failed",
                message = "Android media playback failed",
                category = RuntimeErrorCategory.Platform,
                cause = error,
            )
        }
    }

    override suspend fun pause(sessionId: String) {
        try {
            playerFor(sessionId).pause()
        } catch (error: CancellationException) {
            throw error
        } catch (error: CozeRuntimeException) {
            throw error
        } catch (error: Throwable) {
            throw androidRuntimeError(
                code = "android_media_pause_failed",
                message = "Android media pause failed",
                category = RuntimeErrorCategory.Platform,
                cause = error,
            )
        }
    }

    override suspend fun stop(sessionId: String) {
        try {
            // Releases first and removes afterwards; later calls with this id then find no entry
            // and get the unavailable error.
            playerFor(sessionId).release()
            players.remove(sessionId)
        } catch (error: CancellationException) {
            throw error
        } catch (error: CozeRuntimeException) {
            throw error
        } catch (error: Throwable) {
            throw androidRuntimeError(
                code = "android_media_stop_failed",
                message = "Android media stop failed",
                category = RuntimeErrorCategory.Platform,
                cause = error,
            )
        }
    }

    /**
     * A player that does not yet know its length reports C.TIME_UNSET, which is returned as a null
     * duration.
     */
    override suspend fun state(sessionId: String): CozeMediaSessionState {
        return try {
            val player = playerFor(sessionId)
            CozeMediaSessionState(
                sessionId = sessionId,
                isPlaying = player.isPlaying,
                currentPositionMillis = player.currentPosition,
                durationMillis = player.duration.takeIf { it != C.TIME_UNSET },
                isEnded = player.playbackState == Player.STATE_ENDED,
            )
        } catch (error: CancellationException) {
            throw error
        } catch (error: CozeRuntimeException) {
            throw error
        } catch (error: Throwable) {
            throw androidRuntimeError(
                code = "android_media_state_failed",
                message = "Android media state failed",
                category = RuntimeErrorCategory.Platform,
                cause = error,
            )
        }
    }

    /**
     * Not a suspend function and not wrapped. After it runs, no earlier session id resolves any
     * more.
     */
    fun stopAll() {
        players.values.forEach { it.release() }
        players.clear()
    }

    private fun playerFor(sessionId: String): ExoPlayer {
        return players[sessionId] ?: throw androidRuntimeError(
            code = "android_media_session_unavailable",
            message = "Android media session is unavailable",
            category = RuntimeErrorCategory.Unavailable,
        )
    }

    /**
     * A blank MIME type becomes null, so the player works out the type itself. A blank title makes
     * the media id fall back to the source uri.
     */
    private fun CozeMediaPlayRequest.toMediaItem(): MediaItem {
        return MediaItem.Builder()
            .setUri(Uri.parse(source.uri))
            .setMimeType(source.mimeType.takeIf { it.isNotBlank() })
            .setMediaId(source.title.takeIf { it.isNotBlank() } ?: source.uri)
            .build()
    }
}
