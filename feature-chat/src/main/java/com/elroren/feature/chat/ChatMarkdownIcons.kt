/*
 * Holds chat markdown icons; unset ones fall back, videoAssetReference and fileReference to
 * slotReference, computerFileReference and plugin to fileReference.
 */
package com.elroren.feature.chat

import androidx.compose.ui.graphics.vector.ImageVector

data class ChatMarkdownIcons(
    val square: ImageVector,
    val check: ImageVector,
    val slotReference: ImageVector,
    val videoAssetReference: ImageVector = slotReference,
    val fileReference: ImageVector = slotReference,
    val computerFileReference: ImageVector = fileReference,
    val plugin: ImageVector = fileReference
)
