/*
 * Summarizes a related article by id, title, brief and session identifier.
 */
package com.elroren.domain.article

data class RelatedArticle(
    val id: String,
    val title: String,
    val brief: String,
    val sessionId: String
)
