/*
 * Hosts an ExoPlayer inside a media session service so that system controllers can drive playback.
 * onCreate builds the player and session, onGetSession hands that one session to every controller,
 * and onDestroy releases both. The session callback screens commands from other packages through
 * AndroidAudioPlaybackOwnerRegistry, keyed by the current media item's id.
 */
package com.elroren.ui.components.audio

import android.os.Handler
import android.os.Looper
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.session.MediaSession
import androidx.media3.session.MediaSessionService
import androidx.media3.session.SessionResult

@UnstableApi
class CozeAudioPlaybackService : MediaSessionService() {
    /**
     * Used to post registry stop notifications to the main thread instead of running them inside
     * the command callback.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private var mediaSession: MediaSession? = null
    private var player: ExoPlayer? = null

    override fun onCreate() {
        super.onCreate()
        // With handleAudioFocus true and becoming-noisy handling on, ExoPlayer itself reacts to
        // focus loss and headphone unplugging.
        val exoPlayer = ExoPlayer.Builder(this)
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(C.USAGE_MEDIA)
                    .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
                    .build(),
                /* handleAudioFocus = */ true
            )
            .setHandleAudioBecomingNoisy(true)
            .build()
        player = exoPlayer
        mediaSession = MediaSession.Builder(this, exoPlayer)
            .setCallback(object : MediaSession.Callback {
                override fun onPlayerCommandRequest(
                    session: MediaSession,
                    controller: MediaSession.ControllerInfo,
                    playerCommand: Int
                ): Int {
                    // Controllers from this app's own package skip every check below.
                    if (controller.packageName == this@CozeAudioPlaybackService.packageName) {
                        return SessionResult.RESULT_SUCCESS
                    }

                    val currentPlayer = player
                    val playbackOwnerId = currentPlayer?.currentMediaItem?.mediaId
                    // Only a play/pause toggle made while nothing is playing needs the registry's
                    // approval, and a refusal denies it; a toggle made during playback passes
                    // through.
                    if (
                        playerCommand == Player.COMMAND_PLAY_PAUSE &&
                        currentPlayer?.isPlaying != true &&
                        !AndroidAudioPlaybackOwnerRegistry.requestPlayback(playbackOwnerId)
                    ) {
                        return SessionResult.RESULT_ERROR_PERMISSION_DENIED
                    }

                    if (playerCommand == Player.COMMAND_STOP) {
                        // Posted rather than called directly, so the notification runs on the main
                        // thread after this callback returns.
                        mainHandler.post {
                            AndroidAudioPlaybackOwnerRegistry.notifyStop(playbackOwnerId)
                        }
                    }
                    return SessionResult.RESULT_SUCCESS
                }
            })
            .build()
    }

    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession? = mediaSession

    override fun onDestroy() {
        // The session is released before the player it wraps.
        mediaSession?.release()
        mediaSession = null
        player?.release()
        player = null
        super.onDestroy()
    }
}
