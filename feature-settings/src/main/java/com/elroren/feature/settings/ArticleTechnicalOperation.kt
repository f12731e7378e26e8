/*
 * The article operations that a technical diagnostic can name.
 */
package com.elroren.feature.settings

enum class ArticleTechnicalOperation {
    GetShareUrl,
    Share,
    GetRelatedArticles,
    GetArticleDetail,
    UpdateArticleTask,
    FallbackUpdateArticleTask,
    SendTaskChat,
    LoadTaskInfo,
    MarkRead,
    Report,
}
