/*
 * Carries one article's title, brief, Markdown body, release time, interaction task id and type.
 */
package com.elroren.domain.article

data class ArticleDetail(
    val id: String,
    val title: String,
    val brief: String,
    val contentMarkdown: String,
    val releaseTime: String,
    val interactionTaskId: String,
    val articleType: String = ""
)
