/*
 * Names text and icon color slots for light and dark themes.
 */
package com.elroren.feature.chat

enum class ChatMarkdownFileReferenceColorRole {
    LightText,
    LightIcon,
    DarkText,
    DarkIcon,
}
