/*
 * Enumerates eleven named presentation modes; entries carry no data, so only their identity tells
 * them apart.
 */
package com.elroren.ui.components.markdown

enum class CozeMarkdownPresentation {
    Default,
    LegacyTask,
    DocumentEmail,
    ScheduleDetail,
    ArticleShare,
    FavoritePreview,
    Builder,
    BuilderAnswer,
    FileViewer,
    SkillDetail,
    ListeningSummary,
}
