/*
 * Builds an Android audio player for a composable. It is rebuilt when the source, metadata or
 * interaction policy changes, and each replaced instance is released. While the player is
 * available, its state is refreshed every 250 ms, and auto-play fires once per player. A helper
 * converts a source and optional metadata into a Media3 MediaItem.
 */
package com.elroren.ui.components.audio

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import kotlinx.coroutines.delay

@Composable
fun rememberPlatformCozeAudioPlayer(
    source: String?,
    autoPlay: Boolean,
    fallbackDurationMillis: Long,
    metadata: CozeAudioSystemMediaMetadata?,
): CozeAudioPlayer {
    val context = LocalContext.current
    val interactionPolicy = LocalCozeAudioInteractionPolicy.current
    val player = remember(source, metadata, interactionPolicy) {
        AndroidCozeAudioPlayer(
            context = context,
            source = source,
            systemMediaMetadata = metadata,
            audioInteractionPolicy = interactionPolicy,
        )
    }

    DisposableEffect(player) {
        onDispose {
            player.release()
        }
    }

    // The loop ends once isAvailable turns false and restarts only when player or
    // fallbackDurationMillis changes.
    LaunchedEffect(player, fallbackDurationMillis) {
        while (player.isAvailable) {
            player.updateState(fallbackDurationMillis)
            delay(250)
        }
    }

    // Setting autoPlay to false later does not pause playback that already started.
    LaunchedEffect(player, autoPlay) {
        if (autoPlay) {
            player.play()
        }
    }

    return player
}

fun buildAndroidAudioMediaItem(
    mediaId: String,
    source: String,
    metadata: CozeAudioSystemMediaMetadata?,
): MediaItem {
    val mediaMetadata = MediaMetadata.Builder()
        .setTitle(metadata?.title.orEmpty())
        .setArtist(metadata?.artist.orEmpty())
        .setAlbumTitle(metadata?.album.orEmpty())
        .build()
    return MediaItem.Builder()
        .setMediaId(mediaId)
        .setUri(source)
        .setMediaMetadata(mediaMetadata)
        .build()
}
