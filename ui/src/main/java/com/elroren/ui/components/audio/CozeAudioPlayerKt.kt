/*
 * Chooses which CozeAudioPlayer a composable gets and wires up its side effects. With a
 * LocalCozeGlobalAudioPlayback and a source, it returns a remembered proxy over the shared
 * playback; otherwise it remembers a platform player for sourceKey. The interaction gate is active
 * only while a non-global player plays.
 */
@file:JvmName("CozeAudioPlayerKt")

package com.elroren.ui.components.audio

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import com.elroren.ui.components.foundation.CozeInteractionGateEffect

/**
 * Falls back to AllowAll when no provider sets a policy.
 */
val LocalCozeAudioInteractionPolicy = staticCompositionLocalOf {
    CozeAudioInteractionPolicy.AllowAll
}

@Composable
fun rememberCozeAudioPlayer(
    sourceKey: String?,
    autoPlay: Boolean = false,
    initialPositionMillis: Long = 0L,
    metadata: CozeAudioSystemMediaMetadata? = null,
    source: CozeGlobalAudioSource? = null,
    prepareGlobalSource: Boolean = false,
    trackSurfaceVisibility: Boolean = false,
): CozeAudioPlayer {
    val globalPlayback = LocalCozeGlobalAudioPlayback.current
    val usesGlobalPlayback = globalPlayback != null && source != null
    // Repeats the usesGlobalPlayback test inline so Kotlin smart-casts both values to non-null
    // inside the branch.
    val player = if (globalPlayback != null && source != null) {
        val proxy = remember(globalPlayback, source) {
            CozeGlobalAudioPlayerProxy(globalPlayback, source)
        }
        // autoPlay takes precedence, and prepare runs only when autoPlay is off.
        LaunchedEffect(proxy, prepareGlobalSource, autoPlay) {
            if (autoPlay) {
                proxy.play()
            } else if (prepareGlobalSource) {
                globalPlayback.prepare(source)
            }
        }
        proxy
    } else {
        rememberPlatformCozeAudioPlayer(
            source = sourceKey,
            autoPlay = autoPlay,
            fallbackDurationMillis = 0L,
            metadata = metadata,
        ).also { platformPlayer ->
            // The platform player starts at 0; a start position is a seek once per player.
            LaunchedEffect(platformPlayer, initialPositionMillis) {
                if (initialPositionMillis > 0L) platformPlayer.seekTo(initialPositionMillis)
            }
        }
    }
    if (globalPlayback != null && source != null && trackSurfaceVisibility) {
        // Reports the surface visible on entering composition and hidden on leaving it or when the
        // playback or source key changes.
        DisposableEffect(globalPlayback, source.key) {
            globalPlayback.onSourceSurfaceVisibilityChanged(source.key, visible = true)
            onDispose {
                globalPlayback.onSourceSurfaceVisibilityChanged(source.key, visible = false)
            }
        }
    }
    CozeInteractionGateEffect(
        owner = "audio-playback",
        active = player.isPlaying && !usesGlobalPlayback,
    )
    return player
}

/**
 * Returns false for a null action and also when the action throws, swallowing the exception.
 */
fun runCozeAudioPlay(playAction: (() -> Unit)?): Boolean {
    if (playAction == null) return false
    return runCatching { playAction() }.isSuccess
}
