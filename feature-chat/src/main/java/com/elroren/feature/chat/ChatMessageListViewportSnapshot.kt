/*
 * Saved list position: an anchor item key and pixel offset, defaulting to none and zero.
 */
package com.elroren.feature.chat

data class ChatMessageListViewportSnapshot(
    val anchorKey: String? = null,
    val offsetPx: Int = 0,
)
