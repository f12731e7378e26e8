/*
 * Wraps the platform video player so that its reported playing state also feeds an interaction
 * gate, and picks a file extension for saving a video to the photo album. VideoPlayer keeps its
 * own playing flag, sets it from the player's callback, and then forwards the value to the caller.
 */
package com.elroren.feature.video

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.elroren.inputarea.TemplateVideoPlaybackController
import com.elroren.ui.components.foundation.CozeInteractionGateEffect

@Composable
fun VideoPlayer(
    url: String,
    modifier: Modifier,
    showControls: Boolean = true,
    autoPlay: Boolean = true,
    muted: Boolean = false,
    loop: Boolean = false,
    onProgress: (Float) -> Unit = {},
    controller: TemplateVideoPlaybackController? = null,
    onPlayingChanged: (Boolean) -> Unit = {},
    onPlayerError: (String) -> Unit = {}
) {
    // Keyed on url, so each new source starts as not playing until the player reports otherwise.
    var isPlaying by remember(url) { mutableStateOf(false) }
    // Gets the local flag, which changes only through the player callback below and never from
    // autoPlay.
    CozeInteractionGateEffect(
        "video-playback",
        isPlaying
    )
    PlatformVideoPlayer(
        url = url,
        modifier = modifier,
        showControls = showControls,
        playWhenReady = autoPlay,
        trackProgress = true,
        onProgressChanged = onProgress,
        playbackController = controller,
        muted = muted,
        loop = loop,
        onPlayingChanged = { playing ->
            isPlaying = playing
            onPlayingChanged(playing)
        },
        onPlayerError = onPlayerError
    )
}

internal fun resolveVideoAlbumFileExtension(
    title: String,
    source: String
): String {
    return sequenceOf(title, source)
        .mapNotNull { value ->
            value
                .substringBefore('?')
                .substringBefore('#')
                .substringAfterLast('/')
                .substringAfterLast('.', "")
                .lowercase()
                .takeIf { extension -> extension in PhotoLibraryVideoExtensions }
        }
        .firstOrNull()
        ?: DefaultVideoAlbumFileExtension
}

private val PhotoLibraryVideoExtensions = setOf("mp4", "mov", "m4v")
private const val DefaultVideoAlbumFileExtension = "mp4"
