/*
 * Shows a looping, autoplaying video for a URL on Android by hosting a media3 PlayerView without
 * controls inside Compose. The same ExoPlayer is kept while the url is unchanged, and it is
 * released when disposed.
 */
package com.elroren.feature.settings

import androidx.annotation.OptIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

/**
 * 资产模块视频播放的 Android 平台实现。
 */
@OptIn(UnstableApi::class)
@Composable
fun AssetVideoPlayer(
    url: String,
    modifier: Modifier,
    contentDescription: String,
) {
    val context = LocalContext.current
    // Keyed on url, so a new url builds a new player, and the DisposableEffect keyed on that
    // player releases the old one.
    val player = remember(url) {
        ExoPlayer.Builder(context).build().apply {
            setMediaItem(MediaItem.fromUri(url))
            repeatMode = Player.REPEAT_MODE_ONE
            playWhenReady = true
            prepare()
        }
    }
    DisposableEffect(player) {
        onDispose {
            player.release()
        }
    }
    // update reattaches the current player because factory runs only once for each view.
    AndroidView(
        factory = { viewContext ->
            PlayerView(viewContext).apply {
                this.player = player
                useController = false
            }
        },
        modifier = modifier,
        update = { view -> view.player = player },
    )
}
