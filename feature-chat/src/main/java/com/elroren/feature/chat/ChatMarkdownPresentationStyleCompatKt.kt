package com.elroren.feature.chat

internal fun resolveChatMarkdownPresentationStyle(
    style: ChatMarkdownPresentationStyle
): ChatMarkdownRenderStyle {
    // Always resolves in the Session context. Other contexts need resolveChatMarkdownRenderStyle
    // directly.
    return resolveChatMarkdownRenderStyle(style = style, context = ChatMarkdownContext.Session)
}

/**
 * The context gives the base look (Builder answers always use the builder look); a listening
 * summary also folds its nested lists into a summary tree.
 */
internal fun resolveChatMarkdownRenderStyle(
    style: ChatMarkdownPresentationStyle,
    context: ChatMarkdownContext,
): ChatMarkdownRenderStyle {
    val base = (if (style == ChatMarkdownPresentationStyle.BuilderAnswer) ChatMarkdownContext.Builder else context).renderStyle()
    return if (style == ChatMarkdownPresentationStyle.ListeningSummary) base.copy(summaryTreeEnabled = true) else base
}
