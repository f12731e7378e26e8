/*
 * Picks the string saved for a chat image preview. A non-blank watermarked PNG wins. Otherwise,
 * bytes whose leading signature marks PNG, JPEG or WebP become a base64 data URL. Anything else
 * falls back to the given URL. Two predicates decide whether an AI watermark is shown and whether
 * it must be baked into the saved copy.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.rememberGraphicsLayer
import kotlin.io.encoding.Base64

@Composable
internal fun rememberChatImagePreviewWatermarkCaptureState(): ChatImagePreviewWatermarkCaptureState {
    val graphicsLayer = rememberGraphicsLayer()
    // Keyed on the layer, so the capture state is rebuilt only when Compose supplies a different
    // graphics layer.
    return remember(graphicsLayer) { ChatImagePreviewWatermarkCaptureState(graphicsLayer) }
}

internal fun chatImagePreviewSaveSource(
    bytes: ByteArray?,
    fallbackUrl: String,
    watermarkedPng: String? = null,
): String {
    // The watermarked value is returned unchanged, without validation or encoding; blank strings
    // are ignored so they cannot replace a real image.
    watermarkedPng?.takeIf { it.isNotBlank() }?.let { return it }
    val data = bytes?.takeIf { it.isNotEmpty() } ?: return fallbackUrl
    // Unknown formats return the URL rather than a data URL with a guessed type; for example,
    // empty or null bytes also end here.
    val mimeType = chatImagePreviewMimeType(data) ?: return fallbackUrl
    val encoded = Base64.encode(data)
    return "data:$mimeType;base64,$encoded"
}

internal fun chatImagePreviewPngDataUrl(png: ByteArray): String =
    "data:image/png;base64,${Base64.encode(png)}"

internal fun shouldDisplayChatImagePreviewAiWatermark(
    actionPolicy: ClawImageEffectiveActionPolicy,
    item: ClawImageRouteItem,
): Boolean =
    actionPolicy.showsAiWatermark || item.isAiGenerated

/**
 * Disabling wins even for AI-generated items; otherwise saving follows exactly the display rule.
 */
internal fun shouldSaveChatImagePreviewWithAiWatermark(
    actionPolicy: ClawImageEffectiveActionPolicy,
    item: ClawImageRouteItem,
    aiWatermarkDisabled: Boolean,
): Boolean =
    !aiWatermarkDisabled &&
        shouldDisplayChatImagePreviewAiWatermark(
            actionPolicy = actionPolicy,
            item = item,
        )

/**
 * Only header bytes are inspected, so a truncated or corrupt body still gets a MIME type.
 */
private fun chatImagePreviewMimeType(bytes: ByteArray): String? =
    when {
        bytes.startsWith(CHAT_IMAGE_PREVIEW_PNG_SIGNATURE) -> "image/png"
        bytes.startsWith(CHAT_IMAGE_PREVIEW_JPEG_SIGNATURE) -> "image/jpeg"
        // WebP is a RIFF container carrying the "WEBP" tag at offset 8.
        bytes.size >= CHAT_IMAGE_PREVIEW_WEBP_SIGNATURE_SIZE &&
            bytes.copyOfRange(0, CHAT_IMAGE_PREVIEW_RIFF_SIGNATURE.size).contentEquals(CHAT_IMAGE_PREVIEW_RIFF_SIGNATURE) &&
            bytes.copyOfRange(8, 12).contentEquals(CHAT_IMAGE_PREVIEW_WEBP_SIGNATURE) -> "image/webp"
        else -> null
    }

/**
 * The length check runs first so copyOfRange never throws on arrays shorter than the prefix.
 */
private fun ByteArray.startsWith(prefix: ByteArray): Boolean =
    size >= prefix.size && copyOfRange(0, prefix.size).contentEquals(prefix)

/**
 * Twelve bytes cover the RIFF tag (0–3), the size field (4–7) and the WEBP tag (8–11).
 */
private const val CHAT_IMAGE_PREVIEW_WEBP_SIGNATURE_SIZE = 12
private val CHAT_IMAGE_PREVIEW_PNG_SIGNATURE = byteArrayOf(
    0x89.toByte(),
    0x50,
    0x4E,
    0x47,
    0x0D,
    0x0A,
    0x1A,
    0x0A,
)
private val CHAT_IMAGE_PREVIEW_JPEG_SIGNATURE = byteArrayOf(
    0xFF.toByte(),
    0xD8.toByte(),
    0xFF.toByte(),
)
private val CHAT_IMAGE_PREVIEW_RIFF_SIGNATURE = "RIFF".encodeToByteArray()
private val CHAT_IMAGE_PREVIEW_WEBP_SIGNATURE = "WEBP".encodeToByteArray()
