/*
 * Keeps one shared playback session for listening minutes and other global audio sources, and
 * exposes it as Compose-observable state. Callers attach the actual CozeAudioPlayer separately.
 * prepare, play, resume and seekToAndPlay either pick a new source through selectSource or merge a
 * candidate with the same key. They set source and autoPlay, and attach later hands the stored
 * speed and any queued seek to the player. Player errors go through handlePlaybackError, which
 * tries a changed remote URL, then the linked minute's local audio, then drops the source. stop
 * clears the session but keeps the visibility counts and the cumulative failure count.
 */
package com.elroren.feature.listening

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.elroren.domain.listening.ListeningMinute
import com.elroren.ui.components.audio.CozeAudioPlayer
import com.elroren.ui.components.audio.CozeGlobalAudioPlayback
import com.elroren.ui.components.audio.CozeGlobalAudioSource

/**
 * requestAudioPlayback is asked before any play is started. When it returns false, play, resume
 * and seekToAndPlay return false before touching any state. The default lets every request
 * through.
 */
@Stable
class ListeningPlaybackController(
    private val requestAudioPlayback: () -> Boolean = { true }
) : CozeGlobalAudioPlayback {
    // Holds the linked minute. Callers that take a generic source keep the current minute only
    // when its playbackKey equals the source key.
    private var minuteState by mutableStateOf<ListeningMinute?>(null)
    private var globalSourceState by mutableStateOf<CozeGlobalAudioSource?>(null)
    private var sourceState by mutableStateOf<String?>(null)
    private var sourceKindState by mutableStateOf(ListeningPlaybackSourceKind.None)
    private var autoPlayState by mutableStateOf(false)
    // hasPlaybackSession is set as soon as play is requested. On pause, on a refused play or on
    // final failure it falls back to hasPlayed, which only becomes true once the attached player
    // reports that it is playing.
    private var hasPlaybackSessionState by mutableStateOf(false)
    private var hasPlayedState by mutableStateOf(false)
    private var playbackSpeedState by mutableFloatStateOf(1f)
    // Counts sources abandoned after every fallback failed. It is never reset, unlike
    // sourcePlaybackErrorCountState, which stop and selectSource set back to zero.
    private var playbackFailureCountState by mutableIntStateOf(0)
    private var sourcePlaybackErrorCountState by mutableIntStateOf(0)
    // The player's error count that has already been handled. It is seeded on attach so that
    // errors the player had before attaching are not handled again.
    private var handledPlayerErrorCount = 0
    // A seek waiting for the next attach. Picking a new source or a failed queued play clears it.
    private var pendingSeekPositionMillis: Long? = null
    private var playerState by mutableStateOf<CozeAudioPlayer?>(null)
    private var player: CozeAudioPlayer?
        get() = playerState
        set(value) {
            playerState = value
        }
    // Reference counts per source key, so two surfaces showing the same source need two hide
    // events before it counts as hidden.
    private val visibleSourceSurfaceCounts = mutableStateMapOf<String, Int>()
    private var currentRoute: String = ""

    val minute: ListeningMinute? get() = minuteState
    override val activeKey: String? get() = globalSourceState?.key
    override val activeSource: CozeGlobalAudioSource? get() = globalSourceState
    override val title: String get() = globalSourceState?.title.orEmpty()
    override val isPlaying: Boolean get() = player?.isPlaying == true
    // Also true in the gap between a play request and attach, while autoPlay is set and a source
    // exists but no player is attached yet.
    override val isLoading: Boolean get() = player?.isLoading == true || (autoPlayState && player == null && source != null)
    override val progress: Float get() = player?.progress ?: 0f
    override val currentPositionMillis: Long get() = player?.currentPositionMillis ?: 0L
    // Falls back to the source's own duration while no player is attached.
    override val durationMillis: Long get() = player?.durationMillis ?: globalSourceState?.fallbackDurationMillis.orZero()
    override val isAvailable: Boolean get() = player?.isAvailable == true
    override val playbackErrorCount: Int get() = sourcePlaybackErrorCountState
    override val completedPlaybackCount: Int get() = player?.completedPlaybackCount ?: 0
    override val hasPlaybackSession: Boolean get() = hasPlaybackSessionState
    override val activeSourceSurfaceVisible: Boolean get() = activeKey?.let { (visibleSourceSurfaceCounts[it] ?: 0) > 0 } == true
    override val playbackSpeed: Float get() = playbackSpeedState
    val originRoute: String get() = globalSourceState?.originRoute.orEmpty()
    val playbackFailureCount: Int get() = playbackFailureCountState
    internal val source: String? get() = sourceState
    internal val autoPlay: Boolean get() = autoPlayState
    internal val fallbackDurationMillis: Long get() = globalSourceState?.fallbackDurationMillis.orZero()

    internal fun observeRoute(route: String) {
        currentRoute = route
    }

    internal fun attach(player: CozeAudioPlayer) {
        // Re-attaching the same player is ignored, so the handled error count and the pending seek
        // are not applied twice.
        if (this.player === player) return
        this.player = player
        handledPlayerErrorCount = player.playbackErrorCount
        player.setPlaybackSpeed(playbackSpeed)
        // The queued seek is used once and then dropped.
        pendingSeekPositionMillis?.let { player.seekTo(it) }
        pendingSeekPositionMillis = null
    }

    internal fun observePlaybackState(sourcePlayer: CozeAudioPlayer, isPlaying: Boolean) {
        // Updates from a player that is no longer attached are ignored.
        if (player === sourcePlayer && isPlaying) {
            hasPlayedState = true
            hasPlaybackSessionState = true
        }
    }

    fun prepare(minute: ListeningMinute) {
        prepareSource(minute.toGlobalAudioSource(currentRoute), minute)
    }

    override fun prepare(source: CozeGlobalAudioSource) {
        val linkedMinute = minute?.takeIf { it.playbackKey() == source.key }
        prepareSource(source.withOriginRoute(), linkedMinute)
    }

    internal fun play(minute: ListeningMinute): ListeningPlaybackRequestResult {
        return if (playSource(minute.toGlobalAudioSource(currentRoute), minute)) {
            ListeningPlaybackRequestResult.Requested
        } else {
            ListeningPlaybackRequestResult.Unavailable
        }
    }

    override fun play(source: CozeGlobalAudioSource): Boolean {
        val linkedMinute = minute?.takeIf { it.playbackKey() == source.key }
        return playSource(source.withOriginRoute(), linkedMinute)
    }

    override fun resume(): Boolean {
        val activeSource = activeSource ?: return false
        val linkedMinute = minute?.takeIf { it.playbackKey() == activeSource.key }
        return playSource(activeSource, linkedMinute)
    }

    override fun pause() {
        autoPlayState = false
        // A pause before any real playback leaves no session open.
        hasPlaybackSessionState = hasPlayedState
        player?.pause()
    }

    override fun seekTo(positionMillis: Long) {
        player?.seekTo(positionMillis.coerceAtLeast(0L))
    }

    fun seekToAndPlay(minute: ListeningMinute, positionMillis: Long): Boolean {
        return seekToAndPlaySource(minute.toGlobalAudioSource(currentRoute), minute, positionMillis)
    }

    override fun seekToAndPlay(source: CozeGlobalAudioSource, positionMillis: Long): Boolean {
        val linkedMinute = minute?.takeIf { it.playbackKey() == source.key }
        return seekToAndPlaySource(source.withOriginRoute(), linkedMinute, positionMillis)
    }

    private fun seekToAndPlaySource(candidate: CozeGlobalAudioSource, linkedMinute: ListeningMinute?, positionMillis: Long): Boolean {
        val targetPositionMillis = positionMillis.coerceAtLeast(0L)
        // With a player already attached to this source, the gate is asked here. playSource is
        // then told the request is approved, so the gate is not asked a second time, and the seek
        // runs right after play.
        if (activeKey == candidate.key && source != null && player != null) {
            if (!requestAudioPlayback()) return false
            if (!playSource(candidate, linkedMinute, playbackRequestApproved = true)) return false
            player?.seekTo(targetPositionMillis)
            return true
        }
        // No attached player yet: the seek is applied once a player attaches.
        val queued = playSource(candidate, linkedMinute)
        if (!queued) {
            // A failed play drops the seek, so it cannot be applied to a later, unrelated attach.
            pendingSeekPositionMillis = null
            return false
        }
        pendingSeekPositionMillis = targetPositionMillis
        return true
    }

    internal fun handlePlaybackError(sourcePlayer: CozeAudioPlayer, errorCount: Int) {
        // Ignores errors from a detached player and error counts at or below the one already
        // handled. For example, a repeat report of count 2 after 2 was handled does nothing.
        if (player !== sourcePlayer || errorCount <= handledPlayerErrorCount) return
        handledPlayerErrorCount = errorCount
        val targetPositionMillis = sourcePlayer.currentPositionMillis.coerceAtLeast(0L)
        // First retry with a changed remote URL, then fall back to the local audio, else give up.
        val fallbackSource = globalSourceState?.url.normalizedPlaybackSource().takeIf {
            sourceKindState == ListeningPlaybackSourceKind.Remote && it != null && it != source
        }
        if (fallbackSource != null) {
            sourcePlayer.pause()
            // Clearing player lets attach accept a fresh player. Setting autoPlay with the new
            // source makes isLoading report true until that attach.
            player = null
            pendingSeekPositionMillis = targetPositionMillis
            sourceState = fallbackSource
            autoPlayState = true
            return
        }
        // The local fallback only applies while the linked minute still matches the active key,
        // and only once, because the kind becomes Local.
        val fallbackLocalMinute = minute?.takeIf { it.playbackKey() == activeKey }
        val fallbackLocalSource = fallbackLocalMinute?.localAudioSource.normalizedPlaybackSource()
        if (sourceKindState == ListeningPlaybackSourceKind.Remote && fallbackLocalSource != null) {
            sourcePlayer.pause()
            pendingSeekPositionMillis = targetPositionMillis
            player = null
            sourceKindState = ListeningPlaybackSourceKind.Local
            sourceState = fallbackLocalSource
            autoPlayState = true
            return
        }
        // All fallbacks are exhausted: the source is dropped, both failure counters increase, and
        // the queued position is discarded.
        sourcePlayer.pause()
        player = null
        pendingSeekPositionMillis = null
        sourceKindState = ListeningPlaybackSourceKind.None
        sourceState = null
        autoPlayState = false
        hasPlaybackSessionState = hasPlayedState
        playbackFailureCountState++
        sourcePlaybackErrorCountState++
    }

    override fun setPlaybackSpeed(speed: Float) {
        // NaN and infinite speeds are ignored. Other values are clamped, so 4f becomes 3f and
        // 0.25f becomes 0.5f, and the clamped value is stored even without a player.
        if (!speed.isFinite()) return
        val cappedSpeed = speed.coerceIn(0.5f, 3f)
        playbackSpeedState = cappedSpeed
        player?.setPlaybackSpeed(cappedSpeed)
    }

    override fun onSourceSurfaceVisibilityChanged(sourceKey: String, visible: Boolean) {
        // Blank keys are ignored. An extra hide for a key at 0 or 1 removes the entry, so counts
        // never go negative.
        if (sourceKey.isBlank()) return
        val current = visibleSourceSurfaceCounts[sourceKey] ?: 0
        if (visible) {
            visibleSourceSurfaceCounts[sourceKey] = current + 1
        } else if (current <= 1) {
            visibleSourceSurfaceCounts.remove(sourceKey)
        } else {
            visibleSourceSurfaceCounts[sourceKey] = current - 1
        }
    }

    override fun stop() {
        player?.pause()
        player = null
        pendingSeekPositionMillis = null
        autoPlayState = false
        hasPlaybackSessionState = false
        // Speed is reset along with the session. A stored speed is only kept while the same source
        // stays selected.
        playbackSpeedState = 1f
        sourcePlaybackErrorCountState = 0
        hasPlayedState = false
        minuteState = null
        globalSourceState = null
        sourceState = null
        sourceKindState = ListeningPlaybackSourceKind.None
    }

    fun close() {
        stop()
    }

    private fun prepareSource(candidate: CozeGlobalAudioSource, linkedMinute: ListeningMinute?) {
        // For the same key with a live source, only the metadata is merged. The player, counters
        // and autoPlay stay as they are.
        if (activeKey == candidate.key && source != null) {
            globalSourceState = mergeSameSource(candidate)
            if (linkedMinute != null) {
                minuteState = linkedMinute
            }
            return
        }
        // A different source never replaces one that is currently playing. prepare then does
        // nothing at all.
        if (player?.isPlaying == true) return
        pendingSeekPositionMillis = null
        selectSource(candidate, linkedMinute)
        // Preparing only selects a source and does not start it.
        autoPlayState = false
    }

    private fun playSource(candidate: CozeGlobalAudioSource, linkedMinute: ListeningMinute?, playbackRequestApproved: Boolean = false): Boolean {
        // A same-key candidate counts as usable even without a url, because the existing source is
        // kept.
        val sameSource = activeKey == candidate.key && source != null
        val hasUsableSource = sameSource ||
            candidate.url.normalizedPlaybackSource() != null ||
            linkedMinute?.localAudioSource.normalizedPlaybackSource() != null
        if (!hasUsableSource) return false
        if (!playbackRequestApproved && !requestAudioPlayback()) return false
        if (!sameSource) {
            pendingSeekPositionMillis = null
            selectSource(candidate, linkedMinute)
        } else {
            globalSourceState = mergeSameSource(candidate)
            if (linkedMinute != null) {
                minuteState = linkedMinute
            }
        }
        if (source == null) {
            autoPlayState = false
            return false
        }
        autoPlayState = true
        hasPlaybackSessionState = true
        // Only an already selected source is started directly. A new source waits for attach to
        // pick up autoPlay, and with no player attached this check passes and the call returns
        // true.
        if (sameSource && player?.play() == false) {
            autoPlayState = false
            hasPlaybackSessionState = hasPlayedState
            return false
        }
        return true
    }

    private fun selectSource(candidate: CozeGlobalAudioSource, linkedMinute: ListeningMinute?) {
        // Any previous player is paused and detached, and per-source state is reset before the new
        // source is set.
        player?.pause()
        player = null
        hasPlaybackSessionState = false
        hasPlayedState = false
        sourcePlaybackErrorCountState = 0
        playbackSpeedState = 1f
        globalSourceState = candidate
        minuteState = linkedMinute
        val remoteSource = candidate.url.normalizedPlaybackSource()
        val localSource = linkedMinute?.localAudioSource.normalizedPlaybackSource()
        // A remote url takes precedence over the minute's local audio. Local is used only when no
        // usable url exists.
        when {
            remoteSource != null -> {
                sourceKindState = ListeningPlaybackSourceKind.Remote
                sourceState = remoteSource
            }
            localSource != null -> {
                sourceKindState = ListeningPlaybackSourceKind.Local
                sourceState = localSource
            }
            else -> {
                sourceKindState = ListeningPlaybackSourceKind.None
                sourceState = null
            }
        }
    }

    private fun mergeSameSource(candidate: CozeGlobalAudioSource): CozeGlobalAudioSource {
        val current = globalSourceState?.takeIf { it.key == candidate.key }
        // An existing non-blank origin route wins, so merging keeps the route where playback
        // began.
        val mergedOriginRoute = current?.originRoute.orEmpty().ifBlank { candidate.originRoute }
        return candidate.copy(originRoute = mergedOriginRoute)
    }

    private fun CozeGlobalAudioSource.withOriginRoute(): CozeGlobalAudioSource {
        // A source without an origin route takes the route last reported through observeRoute.
        return if (originRoute.isBlank()) copy(originRoute = currentRoute) else this
    }
}
