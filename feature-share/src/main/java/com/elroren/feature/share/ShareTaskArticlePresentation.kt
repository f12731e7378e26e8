/*
 * Article fields for the share task, copied from ArticleDetail by the coordinator.
 */
package com.elroren.feature.share

data class ShareTaskArticlePresentation(
    val title: String,
    val brief: String,
    val contentMarkdown: String,
)
