/*
 * Converts an opened attachment route between the chat message list type and the share screen
 * type, with one function for each direction. Every field is copied unchanged and the kind is
 * matched by its constant name, so a round trip gives back equal fields whenever both kind enums
 * hold that name.
 */
package com.elroren.launcher

import com.elroren.feature.chat.ChatAttachmentKind
import com.elroren.feature.chat.ChatAttachmentRoute
import com.elroren.feature.share.ShareSessionAttachmentKind
import com.elroren.feature.share.ShareSessionAttachmentRoute

/**
 * The share screen and the chat message list describe an opened attachment with the same fields;
 * the kinds correspond by name.
 */
internal fun ChatAttachmentRoute.toShareSessionRoute(): ShareSessionAttachmentRoute =
    ShareSessionAttachmentRoute(
        name = name,
        uri = uri,
        url = url,
        kind = ShareSessionAttachmentKind.valueOf(kind.name),
        previewUrl = previewUrl,
        isReference = isReference,
        sourceMessageId = sourceMessageId,
        index = index,
        imageList = imageList,
        isAiGenerated = isAiGenerated,
    )

/**
 * valueOf throws IllegalArgumentException when the chat kind enum has no constant with the share
 * kind's name.
 */
internal fun ShareSessionAttachmentRoute.toChatAttachmentRoute(): ChatAttachmentRoute =
    ChatAttachmentRoute(
        name = name,
        uri = uri,
        url = url,
        kind = ChatAttachmentKind.valueOf(kind.name),
        previewUrl = previewUrl,
        isReference = isReference,
        sourceMessageId = sourceMessageId,
        index = index,
        imageList = imageList,
        isAiGenerated = isAiGenerated,
    )
