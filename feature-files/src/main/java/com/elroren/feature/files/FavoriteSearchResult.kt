/*
 * Holds one favorite search hit with its display text, tags, source name, creation time and
 * optional links.
 */
package com.elroren.feature.files

import com.elroren.domain.favorite.FavoriteSearchItemType

/**
 * Only source has a default, an empty string, so callers may omit it.
 */
data class FavoriteSearchResult(
    val id: String,
    val itemType: FavoriteSearchItemType,
    val type: FavoriteSearchType,
    val title: String,
    val description: String,
    val tags: List<String>,
    val tagIds: List<String>,
    val sourceName: String,
    val createTime: String,
    val previewUrl: String?,
    val relatedUri: String?,
    val downloadUrl: String?,
    val source: String = "",
)
