/*
 * Holds the data needed to preview one favorite in a single immutable value: ids, display text,
 * tags with their ids, file links, artifact kind, tabs and explanatory text.
 */
package com.elroren.feature.settings

import com.elroren.domain.file.FileArtifactKind

/**
 * Only the seven URI and URL fields are nullable; every other field must always be supplied.
 */
internal data class FavoritePreviewData(
    val favoriteId: String,
    val title: String,
    val fileName: String,
    val from: String,
    val sessionId: String,
    val source: String,
    val createTime: String,
    val contentType: FavoritePreviewContentType,
    val tags: List<String>,
    val tagIds: List<String>,
    val previewUrl: String?,
    val contentUri: String?,
    val relatedUri: String?,
    val contentUrl: String?,
    val relatedUrl: String?,
    val parseHtmlUrl: String?,
    val downloadUrl: String?,
    val artifactKind: FileArtifactKind,
    val tabs: List<FavoritePreviewTabData>,
    val understandText: String,
    val understandSteps: List<String>,
    val primaryText: String,
)
