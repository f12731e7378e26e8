/*
 * Holds the task and query identifiers that sending an article question yields.
 */
package com.elroren.domain.article

data class ArticleChatResult(
    val taskId: String,
    val queryId: String
)
