/*
 * Shows a cropped attachment preview: direct image sources load through CozeImage, and when there
 * are none or that load reports failure, a painter resolved from the attachment's first non-direct
 * locator is drawn on top. A load observer writes a shared flag that decides whether the locator
 * reaches the resolver.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.elroren.domain.conversation.MessageAttachment
import com.elroren.ui.components.avatar.CozeImage
import com.elroren.ui.image.CozeImageLoadEvent
import com.elroren.ui.image.CozeImageLoadObserver
import com.elroren.ui.image.LocalCozeImageCacheScope

@Composable
internal fun ChatAttachmentGridPreview(
    attachment: MessageAttachment,
    contentDescription: String,
    fallback: @Composable () -> Unit,
) {
    val directUrls = remember(attachment) { attachment.gridPreviewDirectUrls() }
    val observerScope = LocalCozeImageCacheScope.current
    // Keyed on the URL list and cache scope, so a new attachment or scope starts over with the
    // flag false and the fallback withheld.
    val assetPreviewRequested = remember(directUrls, observerScope) { mutableStateOf(false) }
    val assetFallback = remember(attachment) { attachment.gridPreviewFallbackLocator() }
    // Resolve the fallback locator only when there is no direct URL or the direct load failed.
    val assetPainter = rememberResolvedChatMediaPreviewPainter(
        locator = assetFallback.takeIf {
            directUrls.isEmpty() || assetPreviewRequested.value
        },
    )
    // Keyed on the flag's state object so the observer writes into the current one; a later
    // success clears the flag and drops the fallback again.
    val observer = remember(assetPreviewRequested) {
        CozeImageLoadObserver { event ->
            when (event) {
                is CozeImageLoadEvent.Failed -> assetPreviewRequested.value = true
                is CozeImageLoadEvent.Succeeded -> assetPreviewRequested.value = false
                else -> Unit
            }
        }
    }
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        CozeImage(
            urls = directUrls,
            contentDescription = contentDescription,
            modifier = Modifier.fillMaxSize(),
            scale = ContentScale.Crop,
            observer = observer,
            content = { fallback() },
        )
        // The local copy lets the null check smart-cast, and drawing it last in the Box places the
        // fallback over the direct image.
        val resolvedAssetPainter = assetPainter
        if (resolvedAssetPainter != null) {
            Image(
                painter = resolvedAssetPainter,
                contentDescription = contentDescription,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        }
    }
}

fun MessageAttachment.gridPreviewDirectUrls(): List<String> =
    listOfNotNull(
        this.normalizedUrl(),
        this.normalizedThumbUrl(),
        this.normalizedUri().takeIf(String::isNotBlank),
    ).filter(::isDirectGridImageSource)
        .distinct()

/**
 * Checks the uri first, then the url and thumb url, and returns the first non-direct one; the
 * example above gives "asset/x.png", and all-direct sources give null.
 */
fun MessageAttachment.gridPreviewFallbackLocator(): String? =
    listOfNotNull(
        this.normalizedUri().takeIf(String::isNotBlank),
        this.normalizedUrl(),
        this.normalizedThumbUrl(),
    ).firstOrNull { !isDirectGridImageSource(it) }

private fun isDirectGridImageSource(source: String): Boolean =
    DirectGridImageSourcePrefixes.any { prefix -> source.startsWith(prefix, ignoreCase = true) }

private val DirectGridImageSourcePrefixes = listOf(
    "http://",
    "https://",
    "//",
    "file:",
    "content:",
    "blob:",
    "data:",
    "capacitor:",
)
