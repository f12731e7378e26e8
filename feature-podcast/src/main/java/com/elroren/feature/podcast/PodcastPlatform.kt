/*
 * Builds a remembered audio player for a podcast. It attaches fixed system media metadata. When a
 * URL exists, it also attaches a global audio source keyed by playbackKey that records the title,
 * cover, origin route and a fallback duration.
 */
package com.elroren.feature.podcast

import androidx.compose.runtime.Composable
import com.elroren.ui.components.audio.CozeAudioPlayer
import com.elroren.ui.components.audio.CozeAudioSystemMediaMetadata
import com.elroren.ui.components.audio.CozeGlobalAudioSource
import com.elroren.ui.components.audio.CozeGlobalAudioSourceType
import com.elroren.ui.components.audio.rememberCozeAudioPlayer

@Composable
internal fun rememberPodcastAudioPlayer(
    url: String?,
    playbackKey: String,
    title: String,
    coverUrl: String,
    autoPlay: Boolean,
    durationMillis: Long,
    originRoute: String,
): CozeAudioPlayer {
    // Artist and album are fixed literals, not taken from the podcast being played.
    val metadata = CozeAudioSystemMediaMetadata(
        title = title,
        artist = "扣子",
        album = "播客",
    )
    // Only register a global audio source once there is something to play.
    val globalAudioSource = url?.let {
        CozeGlobalAudioSource(
            key = playbackKey,
            url = it,
            title = title,
            originRoute = originRoute,
            fallbackDurationMillis = durationMillis,
            coverUrl = coverUrl,
            sourceType = CozeGlobalAudioSourceType.Podcast,
            album = "播客",
        )
    }
    // The URL doubles as the source key, so a null URL gives a null key and no global source.
    return rememberCozeAudioPlayer(
        sourceKey = url,
        autoPlay = autoPlay,
        metadata = metadata,
        source = globalAudioSource,
        prepareGlobalSource = true,
        trackSurfaceVisibility = true,
    )
}
