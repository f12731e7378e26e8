/*
 * Bundles the six vector icons for attachments, quotes and a chevron into one value.
 */
package com.elroren.feature.chat

import androidx.compose.ui.graphics.vector.ImageVector

data class ChatAttachmentIcons(
    val chevronRight: ImageVector,
    val quote: ImageVector,
    val file: ImageVector,
    val image: ImageVector,
    val audio: ImageVector,
    val video: ImageVector,
)
