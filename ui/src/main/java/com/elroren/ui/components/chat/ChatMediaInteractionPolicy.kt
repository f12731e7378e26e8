/*
 * Two flags saying whether a media item is clickable and shows playback.
 */
package com.elroren.ui.components.chat

data class ChatMediaInteractionPolicy(
    val clickable: Boolean,
    val showVideoPlayback: Boolean,
)
