/*
 * The two media kinds, image and video, that pick overlays and labels.
 */
package com.elroren.ui.components.chat

enum class ChatMediaKind {
    Image,
    Video,
}
