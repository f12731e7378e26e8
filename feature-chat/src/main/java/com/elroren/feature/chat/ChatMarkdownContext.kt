package com.elroren.feature.chat

internal enum class ChatMarkdownContext {
    Session,
    Builder,
}
