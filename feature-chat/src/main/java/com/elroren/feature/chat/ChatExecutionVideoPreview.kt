/*
 * Decides when a chat video item should ask for its first frame, and draws a preview image scaled
 * to fit its container. The playback URL is reduced to a key without its "sign" query pair, and
 * the remembered request flag is keyed on it, so a re-signed URL for the same media keeps an
 * earlier request. Fitting computes an aspect-preserving box from the container constraints and
 * the painter's intrinsic size, which the image then fills. Failure reports go through an optional
 * composition-local reporter whose exceptions are swallowed.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import kotlin.math.max

/**
 * Drops every query pair named "sign" and keeps the other pairs in order, plus the fragment; for
 * example "a/v.mp4?x=1&sign=abc#t" becomes "a/v.mp4?x=1#t" and "a/v.mp4?sign=abc" becomes
 * "a/v.mp4". A '?' that appears only inside the fragment is not treated as a query.
 */
internal fun chatExecutionVideoPreviewKey(url: String): String {
    val fragmentStart = url.indexOf('#')
    val fragment = if (fragmentStart >= 0) url.substring(fragmentStart) else ""
    val base = if (fragmentStart >= 0) url.substring(0, fragmentStart) else url
    val queryStart = base.indexOf('?')
    if (queryStart < 0) return url

    val path = base.substring(0, queryStart)
    val query = base.substring(queryStart + 1)
        .split('&')
        .filterNot { pair -> pair.substringBefore('=') == "sign" }
        .joinToString("&")
    return path + (if (query.isEmpty()) "" else "?$query") + fragment
}

internal fun shouldRequestExecutionVideoFirstFrame(
    succeeded: Boolean,
    hasPlaybackSource: Boolean,
    hasCoverSource: Boolean,
    coverTimedOut: Boolean,
    hasImagePreview: Boolean,
): Boolean {
    // When chatExecutionVideoFirstFrameWaitsForCover is true, a present cover source holds the
    // request back until coverTimedOut becomes true.
    return succeeded && hasPlaybackSource && !hasImagePreview &&
        (!chatExecutionVideoFirstFrameWaitsForCover || !hasCoverSource || coverTimedOut)
}

@Composable
internal fun rememberExecutionVideoFirstFrameRequested(
    mediaId: String,
    succeeded: Boolean,
    playbackSource: String?,
    coverSource: String?,
    coverTimedOut: Boolean,
    hasImagePreview: Boolean,
): Boolean {
    val playbackPreviewKey = playbackSource?.let(::chatExecutionVideoPreviewKey)
    // The state is reset only when mediaId, succeeded or the sign-free key changes, so a new sign
    // value keeps an earlier true.
    val requested = remember(mediaId, succeeded, playbackPreviewKey) { mutableStateOf(false) }

    LaunchedEffect(
        mediaId,
        succeeded,
        playbackSource,
        coverSource,
        coverTimedOut,
        hasImagePreview,
    ) {
        // The effect only ever sets true, so once requested the flag stays true even if a cover or
        // image preview arrives later.
        if (
            shouldRequestExecutionVideoFirstFrame(
                succeeded = succeeded,
                hasPlaybackSource = playbackSource != null,
                hasCoverSource = coverSource != null,
                coverTimedOut = coverTimedOut,
                hasImagePreview = hasImagePreview,
            )
        ) {
            requested.value = true
        }
    }

    return requested.value
}

// Fits the image into the container keeping its aspect ratio; falls back to the container size
// when any dimension is non-finite or not positive.
internal fun chatExecutionVideoPreviewSize(
    containerWidth: Float,
    containerHeight: Float,
    imageWidth: Float,
    imageHeight: Float,
): ChatExecutionVideoPreviewSize {
    if (
        !containerWidth.isFinite() || !containerHeight.isFinite() ||
        !imageWidth.isFinite() || !imageHeight.isFinite() ||
        containerWidth <= 0f || containerHeight <= 0f ||
        imageWidth <= 0f || imageHeight <= 0f
    ) {
        return ChatExecutionVideoPreviewSize(containerWidth, containerHeight)
    }
    val imageAspect = imageWidth / imageHeight
    // Example with a 200x100 container (aspect 2): a 400x100 image (aspect 4) is bounded by width
    // and gives 200x50, while a 100x100 image (aspect 1) is bounded by height and gives 100x100.
    return if (imageAspect >= containerWidth / containerHeight) {
        ChatExecutionVideoPreviewSize(containerWidth, containerWidth / imageAspect)
    } else {
        ChatExecutionVideoPreviewSize(imageAspect * containerHeight, containerHeight)
    }
}

@Composable
internal fun ChatExecutionContainedVideoPreview(
    painter: Painter,
    modifier: Modifier,
) {
    // A painter without an intrinsic size reports an unspecified size with NaN dimensions, which
    // makes the fit fall back to the full container.
    val sourceSize = painter.intrinsicSize
    BoxWithConstraints(
        modifier = modifier,
        contentAlignment = Alignment.Center,
    ) {
        // Container bounds are in dp and the intrinsic size is in pixels, but only the image's
        // aspect ratio is used, so the units do not mix.
        val previewSize = chatExecutionVideoPreviewSize(
            containerWidth = maxWidth.value,
            containerHeight = maxHeight.value,
            imageWidth = sourceSize.width,
            imageHeight = sourceSize.height,
        )
        Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier.size(
                width = max(0f, previewSize.width).dp,
                height = max(0f, previewSize.height).dp,
            ),
            contentScale = ContentScale.FillBounds,
        )
    }
}

@Composable
internal fun ChatExecutionContainedVideoPreview(
    bitmap: ImageBitmap,
    modifier: Modifier,
) {
    ChatExecutionContainedVideoPreview(
        painter = BitmapPainter(bitmap),
        modifier = modifier,
    )
}

/**
 * The default is null, so reports are dropped unless a reporter is provided higher in the tree.
 */
val LocalChatExecutionMediaPreviewFailureReporter =
    staticCompositionLocalOf<ChatExecutionMediaPreviewFailureReporter?> { null }

internal fun ChatExecutionMediaPreviewFailureReporter?.reportSafely(
    failure: ChatExecutionMediaPreviewFailure,
) {
    // A null receiver does nothing, and only Exception is caught, so an Error still propagates.
    try {
        this?.report(failure)
    } catch (_: Exception) {
        // Failures inside the reporter must not escape to the caller.
    }
}
