package com.elroren.feature.share

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.Dp
import com.elroren.domain.conversation.MessageAttachment
import com.elroren.domain.share.ShareSessionMessage
import com.elroren.ui.theme.CozeTokens

/**
 * Static local with no default, so reading it outside a provider throws instead of falling back.
 */
val LocalShareSessionUiCapability: ProvidableCompositionLocal<ShareSessionUiCapability> =
    staticCompositionLocalOf<ShareSessionUiCapability> {
        error("ShareSessionUiCapability is not provided")
    }

fun ShareSessionMessage.resolveShareSessionA2uiPayload(): ShareSessionA2uiRequest? {
    // Non-agent messages return null, so only agent messages yield a payload.
    return isAgent.takeIf { it }?.let { ShareSessionA2uiRequest(rawContent, messageType) }
}

fun ShareSessionMessage.toReadableAttachments(
    canReadFile: Boolean = true,
): List<MessageAttachment> = files
    .filter { canReadFile && it.canRead }
    .map { file ->
        MessageAttachment(
            name = file.name,
            fileUri = file.fileUri,
            fileUrl = file.fileUrl.ifBlank { null },
            mimeType = file.mimeType.ifBlank { null },
            thumbUrl = file.thumbUrl.ifBlank { null },
            isReference = file.isReference,
        )
    }

fun shareSessionWebDp(value: Int): Dp = CozeTokens.Spacing.app(value)
