/*
 * Builds the string property maps attached to article tracking events, and wraps reporting so that
 * a failing reporter does not break the caller. A caller builds a map with one of the property
 * helpers and passes it to reportSafely along with an event name.
 */
package com.elroren.feature.settings

import java.util.concurrent.CancellationException

/**
 * Reporter that drops every event along with its properties.
 */
internal val NoopArticleProductTrackingReporter = ArticleProductTrackingReporter { _, _ -> }

// Tracking failures are swallowed; cancellation still propagates.
internal fun ArticleProductTrackingReporter.reportSafely(
    event: String,
    properties: Map<String, String>,
) {
    // On the JVM, the coroutines CancellationException is a typealias of this Java class, so
    // coroutine cancellation is rethrown here too.
    runCatching { report(event, properties) }
        .onFailure { error ->
            if (error is CancellationException) throw error
        }
}

internal fun articleContentActionProperties(
    context: ArticleProductTrackingContext,
    action: String,
    component: String? = null,
    componentTitle: String? = null,
    extra: Map<String, String> = emptyMap(),
): Map<String, String> =
    buildMap {
        // Only path and from are skipped when blank. The other context fields are always written,
        // even when they are empty.
        context.path.takeIf(String::isNotBlank)?.let { put("path", it) }
        context.from.takeIf(String::isNotBlank)?.let { put("from", it) }
        put("content_id", context.contentId)
        // A blank content type is sent as "article_card".
        put("content_type", context.contentType.ifBlank { "article_card" })
        put("topic_id", context.topicId)
        put("topic_tag", context.topicTag)
        put("article_type", context.articleType)
        put("related_task_id", context.relatedTaskId)
        put("page_level", context.pageLevel.toString())
        put("action", action)
        component?.takeIf(String::isNotBlank)?.let { put("component", it) }
        // An explicit componentTitle takes precedence. Otherwise the context's article title is
        // used.
        put("component_title", componentTitle ?: context.articleTitle)
        // Extra entries are added last, so they overwrite keys with the same name, e.g. an extra
        // "action" replaces the action argument.
        putAll(extra)
    }

internal fun articleTaskSubmitProperties(
    taskId: String,
    question: String,
    fromType: String,
    suggestionType: String,
    articleType: String,
): Map<String, String> =
    buildMap {
        put("task_id", taskId)
        put("from_title", question)
        put("from_type", fromType)
        // sug_type is present only when the suggestion type is not blank.
        suggestionType.takeIf(String::isNotBlank)?.let { put("sug_type", it) }
        put("article_type", articleType)
    }

/**
 * Has the same shape as the task map, but the id is keyed as query_id.
 */
internal fun articleQuerySubmitProperties(
    queryId: String,
    question: String,
    fromType: String,
    suggestionType: String,
    articleType: String,
): Map<String, String> =
    buildMap {
        put("query_id", queryId)
        put("from_title", question)
        put("from_type", fromType)
        suggestionType.takeIf(String::isNotBlank)?.let { put("sug_type", it) }
        put("article_type", articleType)
    }
