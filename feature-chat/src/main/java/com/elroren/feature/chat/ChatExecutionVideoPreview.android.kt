/*
 * Shows the first frame of a video as a contained preview and tells the caller whether a frame
 * could be produced. The composable runs frame extraction on the blocking dispatcher inside
 * produceState, reports any failure to the preview failure reporter, and then calls back with
 * Ready or Unavailable. Extraction reads one sync frame near time zero, scaled down so its longer
 * side is no more than 720 px.
 */
package com.elroren.feature.chat

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.produceState
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import com.elroren.ui.coroutines.LocalCozeBlockingDispatcher
import com.elroren.ui.image.LocalCozeImageCacheScope
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlin.math.roundToInt
import kotlinx.coroutines.withContext

/**
 * Upper bound, in pixels, on the longer side of the extracted frame; smaller videos are never
 * scaled up.
 */
private const val VideoPreviewMaxDimensionPx = 720
val chatExecutionVideoFirstFrameWaitsForCover = false

@Composable
fun ChatExecutionVideoFirstFramePreview(
    url: String,
    modifier: Modifier,
    onStateChanged: (ChatExecutionVideoPreviewState) -> Unit,
) {
    val blockingDispatcher = LocalCozeBlockingDispatcher.current
    // Lets the producer call the newest callback without restarting extraction when the lambda
    // changes.
    val currentOnStateChanged by rememberUpdatedState(onStateChanged)
    val failureReporter = LocalChatExecutionMediaPreviewFailureReporter.current
    val imageCacheScope = LocalCozeImageCacheScope.current
    // Restart the frame extraction when the preview key or the image cache scope changes.
    val firstFrame by key(chatExecutionVideoPreviewKey(url), imageCacheScope) {
        produceState<ImageBitmap?>(initialValue = null, url, blockingDispatcher) {
            // The produced state is remembered across producer restarts. If a frame is already
            // held when url or the dispatcher changes, it reports Ready again and skips
            // extraction.
            if (value != null) {
                currentOnStateChanged(ChatExecutionVideoPreviewState.Ready)
                return@produceState
            }

            val result = try {
                Result.success(
                    withContext(blockingDispatcher) {
                        // A null frame becomes an exception so it follows the same failure path
                        // and gets reported.
                        extractChatExecutionVideoFirstFrame(url)
                            ?: throw IllegalArgumentException("Video first frame is unavailable")
                    },
                )
            } catch (cancellation: CancellationException) {
                // Rethrown so that coroutine cancellation is neither stored as a failure nor
                // reported.
                throw cancellation
            } catch (throwable: Throwable) {
                Result.failure(throwable)
            }

            value = result.getOrNull()
            result.exceptionOrNull()?.let { exception ->
                failureReporter.reportSafely(
                    ChatExecutionMediaPreviewFailure(
                        platform = "android",
                        phase = "extract_first_frame",
                        errorType = exception::class.simpleName
                            ?.lowercase(Locale.ROOT)
                            ?: "unknown",
                    ),
                )
            }

            currentOnStateChanged(
                if (value == null) {
                    ChatExecutionVideoPreviewState.Unavailable
                } else {
                    ChatExecutionVideoPreviewState.Ready
                },
            )
        }
    }

    // Nothing is drawn while extraction is running or after it has failed.
    firstFrame?.let { frame ->
        ChatExecutionContainedVideoPreview(
            bitmap = frame,
            modifier = modifier,
        )
    }
}

private fun extractChatExecutionVideoFirstFrame(url: String): ImageBitmap? {
    val retriever = MediaMetadataRetriever()
    return try {
        // Passes no request headers.
        retriever.setDataSource(url, emptyMap())
        val sourceWidth = retriever
            .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
            ?.toIntOrNull()
        val sourceHeight = retriever
            .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
            ?.toIntOrNull()
        val source: Bitmap? = if (
            sourceWidth != null &&
            sourceWidth > 0 &&
            sourceHeight != null &&
            sourceHeight > 0
        ) {
            // Example: 1920x1080 gives 720/1920 = 0.375, so the frame is 720x405; 640x360 keeps a
            // ratio of 1.
            val ratio = minOf(
                1f,
                VideoPreviewMaxDimensionPx.toFloat() /
                    maxOf(sourceWidth, sourceHeight),
            )
            retriever.getScaledFrameAtTime(
                0,
                MediaMetadataRetriever.OPTION_CLOSEST_SYNC,
                (sourceWidth * ratio).roundToInt().coerceAtLeast(1),
                (sourceHeight * ratio).roundToInt().coerceAtLeast(1),
            )
        } else {
            // If width or height metadata is missing or not positive, the frame is decoded at full
            // size.
            retriever.getFrameAtTime(
                0,
                MediaMetadataRetriever.OPTION_CLOSEST_SYNC,
            )
        }
        source?.asImageBitmap()
    } finally {
        // Runs even when extraction throws, so the native retriever is always released.
        retriever.release()
    }
}
