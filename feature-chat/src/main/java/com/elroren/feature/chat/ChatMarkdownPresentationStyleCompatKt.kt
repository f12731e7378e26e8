package com.elroren.feature.chat

internal fun resolveChatMarkdownPresentationStyle(
    style: ChatMarkdownPresentationStyle
): ChatMarkdownRenderStyle {
    // Always resolves in the Session context. Other contexts need resolveChatMarkdownRenderStyle
    // directly.
    return resolveChatMarkdownRenderStyle(style = style, context = ChatMarkdownContext.Session)
}
