/*
 * Chooses quote layout: Builder keeps the caller's text style, while Session uses smaller text.
 */
package com.elroren.feature.chat

enum class ChatMarkdownQuotePresentation {
    Session,
    Builder,
}
