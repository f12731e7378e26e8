/*
 * Plays one audio source through a MediaController that connects asynchronously to
 * CozeAudioPlaybackService. The session may hold another player's item, so each controller command
 * is checked against this instance's random media id. Requested playing state, position and speed
 * are kept in plain fields and applied when the controller arrives or the item is reloaded.
 * Controller events and commands are folded into a Compose-observed snapshot that backs the public
 * getters. The instance registers with the owner registry on creation, and release unregisters it
 * and frees the controller.
 */
package com.elroren.ui.components.audio

import android.content.ComponentName
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.media3.common.C
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import com.google.common.util.concurrent.ListenableFuture
import java.util.UUID
import java.util.concurrent.Executor

internal class AndroidCozeAudioPlayer(
    context: Context,
    private val source: String?,
    private val systemMediaMetadata: CozeAudioSystemMediaMetadata?,
    private val audioInteractionPolicy: CozeAudioInteractionPolicy,
) : CozeAudioPlayer {
    private val applicationContext = context.applicationContext
    /**
     * Random per instance; the media item is tagged with it so ownsCurrentMedia can tell this
     * player's item from another one in the session.
     */
    private val mediaId = UUID.randomUUID().toString()
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Posts the connection callback to the main looper, so the controller and these fields are
     * touched on the main thread.
     */
    private val mainExecutor = Executor { command -> mainHandler.post(command) }

    private var mediaController: MediaController? = null
    /**
     * Non-null only while a connection is pending; together with mediaController it stops a second
     * controller from being built.
     */
    private var controllerFuture: ListenableFuture<MediaController>? = null
    private var released = false
    private var connectionFailed = false
    /**
     * Requested state, kept apart from the controller so a play before connection, or a reload,
     * can be honoured later.
     */
    private var desiredPlaying = false
    private var desiredPositionMillis = 0L
    /**
     * Last value passed to updateState, reused by listener refreshes when the controller reports
     * no duration.
     */
    private var fallbackDurationMillis = 0L
    private var desiredPlaybackSpeed = 1f
    /**
     * Compose state, so readers of the getters below recompose when a new snapshot is assigned.
     */
    private var state by mutableStateOf(CozeAudioPlayerState())

    override val isAvailable: Boolean
        get() = !released && !source.isNullOrBlank() && !connectionFailed

    override val isPlaying: Boolean
        get() = state.isPlaying

    override val isLoading: Boolean
        get() = state.isLoading

    override val progress: Float
        get() = if (state.durationMillis > 0L) {
            // Example: 30000 ms of 120000 ms gives 0.25; the clamp covers a position past the
            // duration.
            state.currentPositionMillis.toFloat().div(state.durationMillis).coerceIn(0f, 1f)
        } else {
            0f
        }

    override val currentPositionMillis: Long
        get() = state.currentPositionMillis

    override val durationMillis: Long
        get() = state.durationMillis

    override val playbackErrorCount: Int
        get() = state.playbackErrorCount

    override val completedPlaybackCount: Int
        get() = state.completedPlaybackCount

    private val listener = object : Player.Listener {
        override fun onEvents(player: Player, events: Player.Events) {
            updateState(fallbackDurationMillis)
        }

        override fun onPlayerError(error: PlaybackException) {
            // Errors raised while another player's item is loaded are not counted here.
            if (!ownsCurrentMedia(mediaController)) return
            desiredPlaying = false
            state = state.copy(
                isPlaying = false,
                isLoading = false,
                playbackErrorCount = state.playbackErrorCount + 1,
            )
        }
    }

    init {
        AndroidAudioPlaybackOwnerRegistry.register(
            mediaId = mediaId,
            requestPlayback = { audioInteractionPolicy.requestAudioPlayback() },
            onStop = systemMediaMetadata?.onStop ?: {},
        )
        connectController()
    }

    override fun play(): Boolean {
        if (released || source.isNullOrBlank()) return false
        // A blocked policy has already run its blocked callback; no state changes.
        if (!audioInteractionPolicy.requestAudioPlayback()) return false
        desiredPlaying = true
        // Clears an earlier connection failure so connectController can try again.
        connectionFailed = false
        state = state.copy(isLoading = true)

        val controller = mediaController
        // The connection callback starts playback because desiredPlaying is true; true here means
        // requested, not started.
        if (controller == null) {
            connectController()
            return true
        }

        // A failing controller call counts as a playback error and returns false.
        return runCatching { startPlayback(controller) }.onFailure {
            recordPlaybackFailure()
        }.isSuccess
    }

    override fun pause() {
        desiredPlaying = false
        mediaController?.takeIf(::ownsCurrentMedia)?.pause()
        updateState(fallbackDurationMillis)
    }

    override fun stop() {
        desiredPlaying = false
        desiredPositionMillis = 0L
        // Clearing the items removes this item from the session, so the next play reloads it and
        // starts at 0.
        mediaController?.takeIf(::ownsCurrentMedia)?.let { controller ->
            controller.stop()
            controller.clearMediaItems()
        }
        state = state.copy(
            isPlaying = false,
            isLoading = false,
            currentPositionMillis = 0L,
        )
    }

    override fun seekTo(positionMillis: Long) {
        // Clamped to 0..duration, or unbounded above while the duration is unknown; e.g. 90000
        // with duration 60000 becomes 60000. Storing it lets startPlayback apply a seek made
        // before loading.
        desiredPositionMillis = positionMillis.coerceIn(0L, state.durationMillis.takeIf { it > 0L } ?: Long.MAX_VALUE)
        mediaController?.takeIf(::ownsCurrentMedia)?.seekTo(desiredPositionMillis)
        state = state.copy(currentPositionMillis = desiredPositionMillis)
    }

    override fun setPlaybackSpeed(speed: Float) {
        if (speed.isFinite() && speed > 0f) {
            desiredPlaybackSpeed = speed
            mediaController?.takeIf(::ownsCurrentMedia)?.setPlaybackSpeed(speed)
        }
    }

    /**
     * Negative fallbacks become 0; the value is remembered for listener refreshes and used when
     * the controller has no real duration.
     */
    fun updateState(fallbackDurationMillis: Long) {
        val safeFallbackDurationMillis = fallbackDurationMillis.coerceAtLeast(0L)
        this.fallbackDurationMillis = safeFallbackDurationMillis
        val controller = mediaController
        if (!ownsCurrentMedia(controller)) {
            // Wanted playback counts as loading only while the controller has no item at all; if
            // another player's item is present, the intent is dropped.
            val isLoading = desiredPlaying && controller?.currentMediaItem == null
            if (!isLoading) desiredPlaying = false
            state = state.copy(
                isPlaying = false,
                isLoading = isLoading,
                currentPositionMillis = desiredPositionMillis,
                durationMillis = safeFallbackDurationMillis,
            )
            return
        }

        // C.TIME_UNSET or a non-positive duration falls back, e.g. an unknown length with fallback
        // 45000 gives 45000.
        val duration = controller?.duration
            ?.takeIf { it != C.TIME_UNSET && it > 0L }
            ?: safeFallbackDurationMillis
        val isEnded = controller?.playbackState == Player.STATE_ENDED
        if (isEnded) {
            desiredPlaying = false
            desiredPositionMillis = 0L
        } else {
            desiredPositionMillis = controller?.currentPosition?.coerceAtLeast(0L) ?: 0L
        }
        // The completed count rises only on the change into ended, because the previous snapshot's
        // ended flag must be false; repeated events while ended add nothing.
        state = state.copy(
            isPlaying = controller?.isPlaying == true && !isEnded,
            isLoading = desiredPlaying && controller?.isPlaying != true && !isEnded,
            currentPositionMillis = desiredPositionMillis,
            durationMillis = duration,
            completedPlaybackCount = state.completedPlaybackCount + if (isEnded && !state.ended) 1 else 0,
            ended = isEnded,
        )
    }

    fun release() {
        // Repeated calls return at once.
        if (released) return
        released = true
        AndroidAudioPlaybackOwnerRegistry.unregister(mediaId)
        mediaController?.let { controller ->
            if (ownsCurrentMedia(controller)) {
                controller.stop()
                controller.clearMediaItems()
            }
            controller.removeListener(listener)
            controller.release()
        }
        mediaController = null
        // If the future completes anyway, its listener sees released and releases that controller.
        controllerFuture?.cancel(true)
        controllerFuture = null
    }

    private fun connectController() {
        // At most one controller or pending connection exists, and a blank source never connects.
        if (released || source.isNullOrBlank() || mediaController != null || controllerFuture != null) return
        val sessionToken = SessionToken(
            applicationContext,
            ComponentName(applicationContext, CozeAudioPlaybackService::class.java),
        )
        val future = MediaController.Builder(applicationContext, sessionToken).buildAsync()
        controllerFuture = future
        future.addListener({
            if (released) {
                runCatching { future.get().release() }
                return@addListener
            }
            runCatching { future.get() }
                .onSuccess { controller ->
                    controllerFuture = null
                    mediaController = controller
                    connectionFailed = false
                    controller.addListener(listener)
                    // A play requested before the connection finished is carried out now.
                    if (desiredPlaying) {
                        runCatching { startPlayback(controller) }.onFailure { recordPlaybackFailure() }
                    } else {
                        updateState(fallbackDurationMillis)
                    }
                }
                .onFailure {
                    controllerFuture = null
                    // The future is cleared, so the next play can retry the connection.
                    connectionFailed = true
                    recordPlaybackFailure()
                }
        }, mainExecutor)
    }

    private fun startPlayback(controller: MediaController) {
        // Loading our item replaces whatever the session holds, then reapplies the remembered
        // speed and position.
        if (!ownsCurrentMedia(controller)) {
            controller.setMediaItem(
                buildAndroidAudioMediaItem(
                    mediaId = mediaId,
                    source = checkNotNull(source),
                    metadata = systemMediaMetadata,
                ),
            )
            controller.setPlaybackSpeed(desiredPlaybackSpeed)
            controller.prepare()
            if (desiredPositionMillis > 0L) {
                controller.seekTo(desiredPositionMillis)
            }
        } else if (controller.playbackState == Player.STATE_ENDED) {
            desiredPositionMillis = 0L
            controller.seekTo(0L)
        }
        controller.play()
        updateState(fallbackDurationMillis)
    }

    private fun ownsCurrentMedia(controller: MediaController?): Boolean {
        // A null controller or null item never matches.
        return controller?.currentMediaItem?.mediaId == mediaId
    }

    private fun recordPlaybackFailure() {
        desiredPlaying = false
        state = state.copy(
            isPlaying = false,
            isLoading = false,
            playbackErrorCount = state.playbackErrorCount + 1,
        )
    }
}
