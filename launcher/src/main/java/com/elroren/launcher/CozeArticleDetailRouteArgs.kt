/*
 * Bundles the arguments for opening an article detail, including the ids of articles already
 * displayed.
 */
package com.elroren.launcher

data class CozeArticleDetailRouteArgs(
    val articleId: String,
    val topicId: String,
    val refererScene: String,
    val contentType: String,
    val path: String,
    val from: String,
    val topicTag: String,
    val sessionId: String,
    val taskId: String,
    val displayedArticleIds: List<String>,
)
