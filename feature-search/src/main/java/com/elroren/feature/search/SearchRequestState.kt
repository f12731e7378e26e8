/*
 * Supplies main-search timing helpers and the session search placeholder text.
 */
package com.elroren.feature.search

import kotlin.time.TimeSource

/**
 * Debounce delay for main search queries.
 */
internal const val MAIN_SEARCH_QUERY_DEBOUNCE_MILLIS = 300L

/**
 * Millisecond readings count from this mark and are unaffected by wall-clock changes.
 */
private val mainSearchMonotonicOrigin = TimeSource.Monotonic.markNow()

internal fun mainSearchMonotonicMillis(): Long =
    mainSearchMonotonicOrigin.elapsedNow().inWholeMilliseconds

internal fun sessionSearchPlaceholder(
    isVideoProject: Boolean,
    placeholder: String?,
): String {
    // A null or blank placeholder falls back to a fixed text chosen by project type.
    return placeholder?.takeIf { it.isNotBlank() }
        ?: if (isVideoProject) "搜索项目消息" else "搜索消息和文件"
}
