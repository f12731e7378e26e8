/*
 * Chooses whether markdown links flow with text or sit on one ellipsized line.
 */
package com.elroren.feature.chat

enum class ChatMarkdownLinkPresentation {
    Inline,
    SingleLineEllipsis,
}
