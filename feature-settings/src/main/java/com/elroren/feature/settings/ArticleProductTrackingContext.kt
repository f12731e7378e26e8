/*
 * Holds the article page fields that articleContentActionProperties copies into event properties.
 * pageLevel is sent as its decimal string.
 */
package com.elroren.feature.settings

internal data class ArticleProductTrackingContext(
    val path: String,
    val from: String,
    val contentId: String,
    val contentType: String,
    val topicId: String,
    val topicTag: String,
    val articleType: String,
    val articleTitle: String,
    val relatedTaskId: String,
    val pageLevel: Int,
)
