/*
 * Builds property maps for favorite collection and delete events and sends them through a reporter
 * without letting reporting failures escape. Optional entries are left out when blank.
 */
package com.elroren.feature.settings

import java.util.concurrent.CancellationException

internal val NoopFavoritePreviewProductTrackingReporter = FavoritePreviewProductTrackingReporter { _, _ -> }

internal fun FavoritePreviewProductTrackingReporter.reportSafely(
    event: String,
    properties: Map<String, String>,
) {
    // Any failure from report is swallowed, but a CancellationException is rethrown so
    // cancellation still propagates.
    runCatching {
        report(
            event = event,
            properties = properties,
        )
    }.onFailure { error ->
        if (error is CancellationException) throw error
    }
}

internal fun favoritePreviewCollectionProperties(
    favoriteId: String,
    title: String,
    tagIds: List<String>,
    source: String,
    action: String,
): Map<String, String> = buildMap {
    put("collection_title", title)
    put("collection_id", favoriteId)
    // For example, tag ids ["a","b"] become "a,b", and an empty list gives "".
    put("label_id_list", tagIds.joinToString(separator = ","))
    put("action", action)
    // Sources that map to "" are skipped.
    source.favoriteProductTrackingSource()
        .takeIf(String::isNotBlank)
        ?.let { collectionSource -> put("collection_source", collectionSource) }
}

internal fun favoritePreviewDeleteProperties(
    favoriteId: String,
    fileUri: String,
): Map<String, String> = buildMap {
    put("action", "delete_collection")
    put("collection_ids", favoriteId)
    fileUri.takeIf(String::isNotBlank)?.let { uri ->
        put("file_uris", uri)
    }
}

/**
 * The match ignores case, so "TASK" yields "task_result_file".
 */
internal fun String.favoriteProductTrackingSource(): String =
    when (lowercase()) {
        "explore" -> "explore"
        "task", "task_result_file" -> "task_result_file"
        "user_upload", "userupload" -> "user_upload"
        else -> ""
    }
