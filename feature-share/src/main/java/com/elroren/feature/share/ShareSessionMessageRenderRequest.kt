/*
 * Gathers one share-session message, its surrounding message list, display flags, an
 * attachment-open callback and styling values into one immutable value.
 */
package com.elroren.feature.share

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.elroren.domain.share.ShareSessionMessage

/**
 * Data-class equality compares every field, including the callback lambda, usually by reference.
 */
data class ShareSessionMessageRenderRequest(
    val message: ShareSessionMessage,
    val messages: List<ShareSessionMessage>,
    val canReadFile: Boolean,
    val showStandaloneAttachments: Boolean,
    val onOpenAttachment: (ShareSessionAttachmentRoute) -> Unit,
    val primaryTextColor: Color,
    val subtleBackgroundColor: Color,
    val userBubbleColor: Color,
    val cornerRadius: Dp,
    val contentPadding: Dp,
)
