package com.elroren.feature.files

import com.elroren.domain.file.FileDocumentItem
import com.elroren.domain.file.FileGroupItem
import com.elroren.domain.file.FilesPageData

/**
 * A null page, or a query that is empty or only whitespace, yields no results. Matching uses the
 * trimmed query and ignores case.
 */
internal fun FilesPageData?.searchDocuments(query: String): List<FileDocumentItem> {
    val normalizedQuery = query.trim()
    if (this == null || normalizedQuery.isBlank()) return emptyList()
    return groups.flatMap { group -> group.collectMatches(normalizedQuery) }
}

/**
 * Depth-first: a group's own matches come before those of its child groups, so results follow tree
 * order.
 */
private fun FileGroupItem.collectMatches(query: String): List<FileDocumentItem> {
    val local = documents.filter { document -> document.name.contains(query, ignoreCase = true) }
    val nested = childGroups.flatMap { child -> child.collectMatches(query) }
    return local + nested
}

private fun FilesPageData.withFavorite(fileUri: String, isFavorite: Boolean): FilesPageData =
    copy(groups = groups.map { group -> group.withFavorite(fileUri, isFavorite) })

/**
 * Every document with this uri is updated at any depth. All others are kept as they are.
 */
private fun FileGroupItem.withFavorite(fileUri: String, isFavorite: Boolean): FileGroupItem =
    copy(
        documents = documents.map { document ->
            if (document.uri == fileUri) document.copy(isFavorite = isFavorite) else document
        },
        childGroups = childGroups.map { group -> group.withFavorite(fileUri, isFavorite) },
    )
