package com.elroren.launcher

import com.elroren.feature.chat.ChatMarkdown
import com.elroren.feature.chat.ChatMarkdownPresentationStyle
import com.elroren.ui.components.markdown.CozeMarkdownPresentation
import com.elroren.ui.components.markdown.CozeMarkdownRenderer

/**
 * The four lambdas differ only in flags: plain, streaming, selectable, and both. They are
 * positional, so their order must match the renderer's parameters.
 */
val cozeProductionMarkdownRenderer: CozeMarkdownRenderer = CozeMarkdownRenderer(
    { markdown, presentation, modifier ->
        ChatMarkdown(
            markdown = markdown,
            style = presentation.toChatPresentation(),
            fitContentWidth = presentation.toProductionMarkdownFitContentWidth(),
            modifier = modifier,
        )
    },
    { markdown, presentation, modifier ->
        ChatMarkdown(
            markdown = markdown,
            style = presentation.toChatPresentation(),
            fitContentWidth = presentation.toProductionMarkdownFitContentWidth(),
            streaming = true,
            modifier = modifier,
        )
    },
    { markdown, presentation, modifier ->
        ChatMarkdown(
            markdown = markdown,
            style = presentation.toChatPresentation(),
            fitContentWidth = presentation.toProductionMarkdownFitContentWidth(),
            selectable = true,
            modifier = modifier,
        )
    },
    { markdown, presentation, modifier ->
        ChatMarkdown(
            markdown = markdown,
            style = presentation.toChatPresentation(),
            fitContentWidth = presentation.toProductionMarkdownFitContentWidth(),
            streaming = true,
            selectable = true,
            modifier = modifier,
        )
    },
)

/**
 * Exhaustive when, so every new presentation needs an explicit chat style here.
 */
internal fun CozeMarkdownPresentation.toChatPresentation(): ChatMarkdownPresentationStyle = when (this) {
    CozeMarkdownPresentation.Default -> ChatMarkdownPresentationStyle.Default
    CozeMarkdownPresentation.LegacyTask -> ChatMarkdownPresentationStyle.LegacyTask
    CozeMarkdownPresentation.DocumentEmail -> ChatMarkdownPresentationStyle.DocumentEmail
    CozeMarkdownPresentation.ScheduleDetail -> ChatMarkdownPresentationStyle.ScheduleDetail
    CozeMarkdownPresentation.ArticleShare -> ChatMarkdownPresentationStyle.ArticleShare
    CozeMarkdownPresentation.FavoritePreview -> ChatMarkdownPresentationStyle.FavoritePreview
    // Builder reuses the Default style, while BuilderAnswer keeps its own style.
    CozeMarkdownPresentation.Builder -> ChatMarkdownPresentationStyle.Default
    CozeMarkdownPresentation.BuilderAnswer -> ChatMarkdownPresentationStyle.BuilderAnswer
    CozeMarkdownPresentation.FileViewer -> ChatMarkdownPresentationStyle.FileViewer
    CozeMarkdownPresentation.SkillDetail -> ChatMarkdownPresentationStyle.SkillDetail
    CozeMarkdownPresentation.ListeningSummary -> ChatMarkdownPresentationStyle.ListeningSummary
}

/**
 * Only BuilderAnswer fits its content width; every other presentation passes false.
 */
fun CozeMarkdownPresentation.toProductionMarkdownFitContentWidth(): Boolean =
    this == CozeMarkdownPresentation.BuilderAnswer
