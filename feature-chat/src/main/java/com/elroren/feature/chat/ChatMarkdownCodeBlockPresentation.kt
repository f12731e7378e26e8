/*
 * Selects the code block layout and its viewport limits.
 */
package com.elroren.feature.chat

enum class ChatMarkdownCodeBlockPresentation {
    SessionStreaming,
    BuilderEmbedded,
    ArticleStatic,
}
