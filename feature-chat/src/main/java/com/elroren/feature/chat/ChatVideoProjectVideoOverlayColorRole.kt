/*
 * Tells apart the play icon and the duration text when an overlay color is chosen.
 */
package com.elroren.feature.chat

enum class ChatVideoProjectVideoOverlayColorRole {
    PlayIcon,
    DurationText
}
