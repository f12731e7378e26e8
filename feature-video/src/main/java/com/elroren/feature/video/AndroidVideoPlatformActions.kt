/*
 * Android implementations of the video feature's platform actions, each built inside a composable
 * and remembered so callers get a stable value: opening a media URL in another app, an
 * ExoPlayer-backed player view, sharing a URL through the system chooser, and saving a video to
 * the album after a permission check. The player composable creates one ExoPlayer per URL, keeps
 * it in sync with later parameter changes through keyed effects, and sends player events to the
 * latest callbacks through rememberUpdatedState. It can poll progress, hand control to an external
 * controller, and release the player when the URL changes or the composable leaves the
 * composition.
 */
package com.elroren.feature.video

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.annotation.OptIn
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import com.elroren.inputarea.TemplateVideoPlaybackController
import com.elroren.ui.coroutines.LocalCozeBlockingDispatcher
import com.elroren.ui.permission.CozePermissionUsage
import com.elroren.ui.permission.LocalCozePermissionRequester
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import java.net.URL
import java.util.concurrent.CancellationException

@Composable
internal fun rememberOpenVideoProjectMedia(): (String, String) -> Boolean {
    val context = LocalContext.current
    // Remembered per Context, so the returned function stays the same across recompositions. It
    // returns true only when an activity accepted the intent, and false when no installed app
    // handles the URI and MIME type.
    return remember(context) {
        fun(url: String, mimeType: String): Boolean {
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, mimeType)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

            return try {
                context.startActivity(intent)
                true
            } catch (exception: ActivityNotFoundException) {
                false
            }
        }
    }
}

@OptIn(UnstableApi::class)
@Composable
internal fun PlatformVideoPlayer(
    url: String,
    modifier: Modifier,
    showControls: Boolean = true,
    playWhenReady: Boolean = false,
    trackProgress: Boolean = false,
    onProgressChanged: (Float) -> Unit = {},
    playbackController: TemplateVideoPlaybackController? = null,
    muted: Boolean = false,
    loop: Boolean = false,
    onPlayingChanged: (Boolean) -> Unit,
    onPlayerError: (String) -> Unit = {},
) {
    val context = LocalContext.current
    // These wrappers let the long-running effects and the listener below call the newest callbacks
    // and controller without restarting.
    val currentOnPlayerError by rememberUpdatedState(onPlayerError)
    val currentOnProgressChanged by rememberUpdatedState(onProgressChanged)
    val currentOnPlayingChanged by rememberUpdatedState(onPlayingChanged)
    val currentPlaybackController by rememberUpdatedState(playbackController)
    // A new player is built only when the url changes. The initial playWhenReady, volume and
    // repeat values are applied here, and the effects below keep them in sync afterwards.
    val player = remember(url) {
        ExoPlayer.Builder(context).build().also {
            it.setMediaItem(MediaItem.fromUri(url))
            it.prepare()
            it.playWhenReady = playWhenReady
            it.volume = if (muted) 0f else 1f
            it.repeatMode = if (loop) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
        }
    }

    LaunchedEffect(player, playWhenReady) {
        player.playWhenReady = playWhenReady
    }

    LaunchedEffect(player, muted, loop) {
        player.volume = if (muted) 0f else 1f
        player.repeatMode = if (loop) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
    }

    DisposableEffect(player) {
        val listener = object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                currentOnPlayingChanged(isPlaying)
            }

            override fun onPlayerError(error: PlaybackException) {
                currentOnPlayerError(error.message ?: error.errorCodeName)
            }
        }
        player.addListener(listener)
        // Reports the current state right away, because the listener only fires on later changes.
        currentOnPlayingChanged(player.isPlaying)
        onDispose {
            player.removeListener(listener)
        }
    }

    // Polls the playback position and reports it as a fraction of the duration.
    LaunchedEffect(player, trackProgress) {
        if (!trackProgress) return@LaunchedEffect
        while (isActive) {
            // Until the duration is known it is not positive, so nothing is reported. For example,
            // position 3000 ms of 12000 ms reports 0.25.
            val duration = player.duration
            if (duration > 0L) {
                currentOnProgressChanged((player.currentPosition.toFloat() / duration).coerceIn(0f, 1f))
            }
            delay(200L)
        }
    }

    // This disposes whenever the player is replaced or the composable leaves. The controller is
    // unbound before release so that it stops driving a released player.
    DisposableEffect(player) {
        onDispose {
            currentPlaybackController?.unbind()
            player.release()
        }
    }

    // Lets an external controller drive the player and keeps it updated with the playback state.
    LaunchedEffect(player, playbackController) {
        // The controller gets a play/pause toggle and a seek-by-fraction action. With a 10000 ms
        // duration, fraction 0.3 seeks to 3000 ms, and seeks are ignored while the duration is
        // unknown.
        val controller = playbackController ?: return@LaunchedEffect
        controller.bind(
            {
                if (player.isPlaying) {
                    player.pause()
                } else {
                    player.play()
                }
            },
            { fraction ->
                player.duration.takeIf { it > 0L }?.let { duration ->
                    player.seekTo((duration * fraction).toLong())
                }
            },
        )
        // This loop ends only when the effect is cancelled by a change of player or controller, or
        // by leaving composition. Every 100 ms it pushes the state, with an unknown duration
        // clamped to 0.
        while (true) {
            controller.update(player.isPlaying, player.currentPosition, player.duration.coerceAtLeast(0L))
            delay(100L)
        }
    }

    AndroidView(
        factory = { viewContext ->
            PlayerView(viewContext).also { view ->
                view.player = player
                // The built-in controls are hidden whenever an external controller drives
                // playback, even if showControls is true.
                view.useController = showControls && playbackController == null
                // A color of 0 is fully transparent, so no solid shutter covers the view before
                // the first frame.
                view.setShutterBackgroundColor(0)
            }
        },
        modifier = modifier.fillMaxSize(),
        update = { playerView ->
            playerView.player = player
            playerView.useController = showControls && playbackController == null
        },
    )
}

@Composable
internal fun rememberShareVideoUrl(): suspend (String, String) -> Result<Unit> {
    val context = LocalContext.current
    return remember(context) {
        // Startup failures are returned as a Result instead of thrown, but cancellation is
        // rethrown so that coroutine cancellation still propagates.
        suspend fun shareVideoUrl(title: String, url: String): Result<Unit> {
            val intent = Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, url)
                .putExtra(Intent.EXTRA_TITLE, title)

            return try {
                context.startActivity(Intent.createChooser(intent, title))
                Result.success(Unit)
            } catch (exception: CancellationException) {
                throw exception
            } catch (error: Throwable) {
                Result.failure(error)
            }
        }
        ::shareVideoUrl
    }
}

@Composable
internal fun rememberSaveVideoToAlbum(): suspend (String, String) -> Result<Unit> {
    val context = LocalContext.current
    val permissionRequester = LocalCozePermissionRequester.current
    val blockingDispatcher = LocalCozeBlockingDispatcher.current
    // The saver is rebuilt only when the context or dispatcher changes. It reads the video bytes
    // by opening the URL stream directly and names files with toVideoFileName.
    val saver = remember(context, blockingDispatcher) {
        AndroidVideoAlbumSaver(
            blockingDispatcher,
            AndroidMediaStoreVideoAlbumStore(context.contentResolver),
            { url: String -> URL(url).openStream() },
            { title: String -> toVideoFileName(title) },
        )
    }

    return remember(context, permissionRequester, saver) {
        suspend fun saveVideoToAlbum(title: String, url: String): Result<Unit> {
            // The permission is checked before anything is downloaded. If it is denied, a failure
            // is returned and the saver is never called.
            val decision = permissionRequester.checkAndRequest(CozePermissionUsage.WritePhotos)
            if (!decision.granted) {
                return Result.failure(IllegalStateException("未授予相册权限，无法保存视频"))
            }
            return saver.save(title, url)
        }
        ::saveVideoToAlbum
    }
}

/**
 * Example: "My:clip.v1.mov" loses the text after its last dot, giving "My:clip.v1", then becomes
 * "My_clip.v1-<millis>.mp4". A name without a dot is kept whole, and a name such as ".mov" leaves
 * a blank base, so it falls back to "coze_video". Forbidden path characters become "_", and the
 * base is capped at 80 characters before the timestamp is added.
 */
private fun toVideoFileName(name: String): String {
    val base = name.substringBeforeLast('.', name).ifBlank { "coze_video" }
    val safe = base.replace(Regex("[\\\\/:*?\"<>|]"), "_").take(80).ifBlank { "coze_video" }
    return "$safe-${System.currentTimeMillis()}.mp4"
}
