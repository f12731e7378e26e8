package com.elroren.feature.chat

/**
 * Only two video kinds exist, so an exhaustive when needs both branches.
 */
internal enum class ChatReferenceType {
    VideoAsset,
    VideoMaterial,
}
