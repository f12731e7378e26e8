/*
 * Builds the string-keyed property maps for favorite tracking events and sends events to a
 * reporter without letting tracking failures escape. A caller builds a map with one of the
 * property functions and passes it, with an event name, to reportSafely. The no-op reporter
 * discards every event when nothing should be tracked. The FilesFavorite and FavoriteSearchResult
 * overloads emit the same keys, so list items and search results report alike.
 */
package com.elroren.feature.files

import com.elroren.domain.favorite.FavoriteSearchItemType
import java.util.concurrent.CancellationException

internal val NoopFavoriteProductTrackingReporter =
    FavoriteProductTrackingReporter { _, _ -> }

internal fun FavoriteProductTrackingReporter.reportSafely(
    event: String,
    properties: Map<String, String>,
) {
    try {
        report(event, properties)
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (_: Throwable) {
        // Tracking failures are ignored.
    }
}

internal fun favoriteCollectionProperties(
    favorite: FilesFavorite,
    action: String,
): Map<String, String> = buildMap {
    put("collection_title", favorite.title)
    put("collection_id", favorite.id)
    // Tag ids are joined with commas and no spaces, so no tags give an empty value; a blank source
    // leaves its key out entirely.
    put("label_id_list", favorite.tagIds.joinToString(","))
    put("action", action)
    favorite.source.takeUnless(String::isBlank)?.let {
        put("collection_source", it)
    }
}

internal fun favoriteCollectionProperties(
    favorite: FavoriteSearchResult,
    action: String,
): Map<String, String> = buildMap {
    put("collection_title", favorite.title)
    put("collection_id", favorite.id)
    put("label_id_list", favorite.tagIds.joinToString(","))
    put("action", action)
    favorite.source.takeUnless(String::isBlank)?.let {
        put("collection_source", it)
    }
}

internal fun favoriteManageProperties(
    action: String,
    labelId: String? = null,
    title: String? = null,
    description: String? = null,
    collectionIds: List<String> = emptyList(),
    fileUris: List<String> = emptyList(),
): Map<String, String> = buildMap {
    put("action", action)
    labelId?.let { put("label_id", it) }
    title?.let { put("updated_label_title", it) }
    description?.let { put("updated_label_desc", it) }
    // Null arguments and empty lists leave their key out rather than writing an empty value.
    if (collectionIds.isNotEmpty()) {
        put("collection_ids", collectionIds.joinToString(","))
    }
    if (fileUris.isNotEmpty()) {
        put("file_uris", fileUris.joinToString(","))
    }
}

/**
 * search_index is one-based, so index 0 is sent as 1. The id is escaped for the JSON in
 * from_extra_info, backslashes before quotes so added escapes are not doubled: id a"b gives
 * {"file_id":"a\"b"}.
 */
internal fun favoriteSearchResultProperties(
    favorite: FavoriteSearchResult,
    query: String,
    index: Int,
): Map<String, String> = mapOf(
    "action" to "search",
    "component" to "result_item",
    "component_title" to favorite.title,
    "search_keyword" to query,
    "search_index" to (index + 1).toString(),
    "from_position" to "file_page_collection",
    "from_extra_info" to
        "{\"file_id\":\"${favorite.id.replace("\\", "\\\\").replace("\"", "\\\"")}\"}",
)

internal fun favoriteFileOpenProperties(favorite: FilesFavorite): Map<String, String> = mapOf(
    "file_action" to "open_file",
    "file_name" to favorite.title,
    "file_type" to favorite.fileTypeForTracking(),
    "from" to "file_page_collection",
)

internal fun favoriteFileOpenProperties(favorite: FavoriteSearchResult): Map<String, String> = mapOf(
    "file_action" to "open_file",
    "file_name" to favorite.title,
    "file_type" to when (favorite.itemType) {
        FavoriteSearchItemType.Podcast -> "audio"
        FavoriteSearchItemType.Image -> "image"
        FavoriteSearchItemType.Document -> {
            // The type is the lowercased text after the title's last dot: Notes.PDF gives pdf, and
            // a title with no dot or a trailing dot gives unknown.
            favorite.title.substringAfterLast('.', "").lowercase().ifBlank { "unknown" }
        }
    },
    "from" to "file_page_collection",
)

private fun FilesFavorite.fileTypeForTracking(): String = when (kind) {
    FilesDocumentKind.Image -> "image"
    FilesDocumentKind.Audio -> "audio"
    FilesDocumentKind.Code -> "code"
    FilesDocumentKind.Doc -> title.substringAfterLast('.', "").lowercase().ifBlank { "unknown" }
}

/**
 * All and Untagged map to fixed label ids, while a Tag tab reports its own id.
 */
internal fun FavoriteTabKey.productTrackingLabelId(): String = when (this) {
    FavoriteTabKey.All -> "all"
    FavoriteTabKey.Untagged -> "no-tag"
    is FavoriteTabKey.Tag -> id
}
