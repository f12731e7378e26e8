/*
 * Defines the app's markdown renderer and two mappings from the shared markdown presentation to
 * chat-side settings. toChatPresentation chooses the chat style for each presentation.
 * toProductionMarkdownFitContentWidth returns a flag that is true for a single presentation.
 */
package com.elroren.launcher

import com.elroren.feature.chat.ChatMarkdownPresentationStyle
import com.elroren.ui.components.markdown.CozeMarkdownPresentation
import com.elroren.ui.components.markdown.CozeMarkdownRenderer

/**
 * The viewport, code, diff and markdown slots of the app's markdown renderer, in the renderer's
 * parameter order; the markdown slot draws through the chat module's markdown content.
 */
val cozeProductionMarkdownRenderer: CozeMarkdownRenderer = CozeMarkdownRenderer(
    ComposableSingletonsCozeProductionMarkdownRendererKt.lambda1453332434,
    cozeProductionMarkdownRendererSlot,
    ComposableSingletonsCozeProductionMarkdownRendererKt.lambda2075048787,
    ComposableSingletonsCozeProductionMarkdownRendererKt.lambda1436455089,
)

/**
 * The when has no else branch, so each presentation value must be mapped here for this to compile.
 */
internal fun CozeMarkdownPresentation.toChatPresentation(): ChatMarkdownPresentationStyle = when (this) {
    CozeMarkdownPresentation.Default -> ChatMarkdownPresentationStyle.Default
    CozeMarkdownPresentation.LegacyTask -> ChatMarkdownPresentationStyle.LegacyTask
    CozeMarkdownPresentation.DocumentEmail -> ChatMarkdownPresentationStyle.DocumentEmail
    CozeMarkdownPresentation.ScheduleDetail -> ChatMarkdownPresentationStyle.ScheduleDetail
    CozeMarkdownPresentation.ArticleShare -> ChatMarkdownPresentationStyle.ArticleShare
    CozeMarkdownPresentation.FavoritePreview -> ChatMarkdownPresentationStyle.FavoritePreview
    // Builder has no chat style of its own and renders with Default, unlike BuilderAnswer, which
    // keeps a matching style.
    CozeMarkdownPresentation.Builder -> ChatMarkdownPresentationStyle.Default
    CozeMarkdownPresentation.BuilderAnswer -> ChatMarkdownPresentationStyle.BuilderAnswer
    CozeMarkdownPresentation.FileViewer -> ChatMarkdownPresentationStyle.FileViewer
    CozeMarkdownPresentation.SkillDetail -> ChatMarkdownPresentationStyle.SkillDetail
    CozeMarkdownPresentation.ListeningSummary -> ChatMarkdownPresentationStyle.ListeningSummary
}

/**
 * Only BuilderAnswer gives true; every other presentation, Builder included, gives false.
 */
fun CozeMarkdownPresentation.toProductionMarkdownFitContentWidth(): Boolean =
    this == CozeMarkdownPresentation.BuilderAnswer
