/*
 * One favorite entry from search or listing; tag names and tagIds are kept as separate lists, and
 * links may be null.
 */
package com.elroren.domain.favorite

data class FavoriteSearchItem(
    val id: String,
    val title: String,
    val description: String,
    val type: FavoriteSearchItemType,
    val tags: List<String>,
    val tagIds: List<String>,
    val sourceName: String,
    val createTime: String,
    val previewUrl: String?,
    val relatedUri: String?,
    val downloadUrl: String?,
    val source: String = "",
)
