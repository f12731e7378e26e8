/*
 * Chat markdown presentation styles; resolveChatMarkdownRenderStyle maps each one to a render
 * style.
 */
package com.elroren.feature.chat

enum class ChatMarkdownPresentationStyle {
    Default,
    BuilderAnswer,
    LegacyTask,
    LegacyTaskShare,
    DocumentEmail,
    FileViewer,
    ScheduleDetail,
    SkillDetail,
    ArticleShare,
    FavoritePreview,
    ListeningSummary
}
