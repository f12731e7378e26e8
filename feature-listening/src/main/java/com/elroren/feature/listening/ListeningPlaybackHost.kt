/*
 * Wraps the listening screens in a full-size box that supplies one playback controller through two
 * composition locals, and draws a floating play button over the content while audio from another
 * page is still in session. On every composition it reports the current route to the controller,
 * then builds system media metadata and a player for the controller's source. After the
 * composition commits, it attaches that player and reports its playing state. Playback errors are
 * handed back to the controller whenever the player's error count changes. The top-level helpers
 * build playback keys from meeting or minute ids, turn a ListeningMinute into a global audio
 * source, decide when the floating button shows, and format durations as minutes and seconds.
 */
package com.elroren.feature.listening

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.ui.draw.clip
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.icons.listeningPauseFilled
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.elroren.domain.listening.ListeningMinute
import com.elroren.ui.components.audio.CozeAudioSystemMediaMetadata
import com.elroren.ui.components.audio.CozeGlobalAudioPlayback
import com.elroren.ui.components.audio.CozeGlobalAudioSource
import com.elroren.ui.components.audio.CozeGlobalAudioSourceType
import com.elroren.ui.components.audio.LocalCozeGlobalAudioPlayback
import com.elroren.ui.components.audio.rememberCozeAudioPlayer

/**
 * Reads null outside a ListeningPlaybackHost, so callers must handle a missing controller.
 */
val LocalListeningPlaybackController: ProvidableCompositionLocal<ListeningPlaybackController?> =
    staticCompositionLocalOf<ListeningPlaybackController?> { null }

@Composable
fun ListeningPlaybackHost(
    controller: ListeningPlaybackController,
    currentRoute: String,
    onOpenRoute: (String) -> Unit,
    content: @Composable () -> Unit
) {
    // Runs during composition, so the controller sees each route change before the player below is
    // remembered.
    controller.observeRoute(currentRoute)

    val activeSource = controller.activeSource
    val activeSourceKey = activeSource?.key
    // Rebuilt only when the active source key changes, so a changed title under the same key keeps
    // the old metadata; a blank title falls back to a fixed label.
    val systemMediaMetadata = remember(activeSourceKey) {
        activeSource?.let { source ->
            CozeAudioSystemMediaMetadata(
                title = source.title.ifBlank { "音频" },
                artist = source.artist,
                album = source.album,
                onStop = controller::stop
            )
        }
    }
    val player = rememberCozeAudioPlayer(
        sourceKey = controller.source,
        autoPlay = controller.autoPlay,
        metadata = systemMediaMetadata
    )
    val isPlaying = player.isPlaying
    // SideEffect runs after each committed composition, so the controller only receives the player
    // and the isPlaying value read above once they are applied; an isPlaying change recomposes and
    // reports again.
    SideEffect {
        controller.attach(player)
        controller.observePlaybackState(player, isPlaying)
    }
    val playbackErrorCount = player.playbackErrorCount
    // Restarts whenever the player or its error count changes, so each increment produces one
    // handlePlaybackError call; it also runs once with the initial count.
    LaunchedEffect(player, playbackErrorCount) {
        controller.handlePlaybackError(player, playbackErrorCount)
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The same controller object is provided under both locals.
        CompositionLocalProvider(
            LocalListeningPlaybackController provides controller,
            LocalCozeGlobalAudioPlayback provides controller
        ) {
            content()
        }

        // 悬浮播放按钮：只在离开音频来源页且当前没有显示音频播放组件时显示。
        if (shouldShowCozeAudioFloatingPlayer(
                playback = controller,
                currentRoute = currentRoute
            )
        ) {
            // A tap navigates only when the active source has a non-blank origin route; otherwise
            // it does nothing.
            CozeAudioFloatingPlayer(
                playback = controller,
                onClick = {
                    controller.activeSource?.originRoute?.takeIf { it.isNotBlank() }?.let(onOpenRoute)
                }
            )
        }

    }
}

/**
 * A meeting id wins over a minute id and both are trimmed: " 42 " gives "meeting:42", a blank
 * meeting id with minute "7" gives "minute:7", and two blank or null ids give "". The !! cannot
 * throw because normalizedPlaybackSource is non-null only for non-null input.
 */
fun listeningPlaybackKey(meetingId: String?, minuteId: String?): String =
    when {
        meetingId.normalizedPlaybackSource() != null -> "meeting:${meetingId!!.trim()}"
        minuteId.normalizedPlaybackSource() != null -> "minute:${minuteId!!.trim()}"
        else -> ""
    }

internal fun ListeningMinute.playbackKey(): String =
    listeningPlaybackKey(meetingId = meetingId, minuteId = minuteId)

/**
 * A null audio URL becomes empty; the fallback duration uses audioDurationMillis only when it is
 * above zero, so 0 or null falls back to durationMillis.
 */
internal fun ListeningMinute.toGlobalAudioSource(originRoute: String): CozeGlobalAudioSource =
    CozeGlobalAudioSource(
        key = playbackKey(),
        url = audioUrl.orEmpty(),
        title = title,
        originRoute = originRoute,
        fallbackDurationMillis = audioDurationMillis?.takeIf { it > 0L } ?: durationMillis,
        sourceType = CozeGlobalAudioSourceType.Meeting,
        album = "旁听录音"
    )


/**
 * The button shows only with an active key, a live session, the source's own player surface
 * hidden, and a non-blank origin route different from the current one; an origin "a" while on "a"
 * gives false.
 */
fun shouldShowCozeAudioFloatingPlayer(
    playback: CozeGlobalAudioPlayback,
    currentRoute: String
): Boolean {
    val originRoute = playback.activeSource?.originRoute.orEmpty()
    if (playback.activeKey == null) return false
    if (!playback.hasPlaybackSession) return false
    if (playback.activeSourceSurfaceVisible) return false
    return originRoute.isNotBlank() && originRoute != currentRoute
}

fun shouldShowListeningAudioFloatingPlayer(
    playback: ListeningPlaybackController,
    currentRoute: String
): Boolean = shouldShowCozeAudioFloatingPlayer(playback, currentRoute)

/**
 * Negative input clamps to zero, milliseconds are truncated, and minutes are not capped: 3_725_000
 * ms is 3725 s, giving "62:05".
 */
fun formatPlaybackDuration(durationMillis: Long): String {
    val safeMillis = durationMillis.coerceAtLeast(0L)
    val totalSeconds = safeMillis / 1_000L
    val minutes = totalSeconds / 60L
    val seconds = totalSeconds % 60L
    return "${minutes.toString().padStart(2, '0')}:${seconds.toString().padStart(2, '0')}"
}

internal fun Long?.orZero(): Long = this ?: 0L

/**
 * Null, empty or whitespace-only input gives null; anything else comes back trimmed.
 */
internal fun String?.normalizedPlaybackSource(): String? =
    this?.trim()?.takeIf { it.isNotEmpty() }

/**
 * The round play button that stays on screen while audio from another page plays: the icon pauses
 * or resumes it, a tap elsewhere on the button returns to the page the audio came from.
 */
@Composable
internal fun BoxScope.CozeAudioFloatingPlayer(
    playback: CozeGlobalAudioPlayback,
    onClick: () -> Unit,
) {
    // The whole circle calls onClick, while the inner icon has its own clickable that handles taps
    // landing on it.
    Box(
        modifier = Modifier
            .align(Alignment.BottomEnd)
            .padding(end = CozeTokens.Spacing.app(16), bottom = CozeTokens.Spacing.app(96))
            .size(CozeTokens.Spacing.app(48))
            .clip(CircleShape)
            .background(CozeTheme.colorScheme.bg1)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = if (playback.isPlaying) CozeIcons.listeningPauseFilled else CozeIcons.playFilled,
            contentDescription = if (playback.isPlaying) "暂停" else "播放",
            modifier = Modifier
                .size(CozeTokens.Spacing.app(24))
                .clickable { if (playback.isPlaying) playback.pause() else playback.resume() },
            tint = CozeTheme.colorScheme.text1,
        )
    }
}
