/*
 * Holds one saved favorite as an immutable value: its texts, its tags, a FavoritePreviewItemType,
 * an artifact kind and seven link fields that may each be null.
 */
package com.elroren.domain.favorite

import com.elroren.domain.file.FileArtifactKind

data class FavoritePreviewItem(
    val id: String,
    val title: String,
    val fileName: String,
    val text: String,
    val parseContent: String,
    val contentType: FavoritePreviewItemType,
    val source: String,
    val createTime: String,
    val tags: List<String>,
    val tagIds: List<String>,
    val previewUrl: String?,
    val contentUri: String?,
    val contentUrl: String?,
    val relatedUri: String?,
    val relatedUrl: String?,
    val parseHtmlUrl: String?,
    val downloadUrl: String?,
    val artifactKind: FileArtifactKind
)
