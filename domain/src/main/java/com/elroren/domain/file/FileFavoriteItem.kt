/*
 * Immutable value for one favorited file entry; previewUrl and createTimeMillis are nullable, and
 * source may be omitted.
 */
package com.elroren.domain.file

data class FileFavoriteItem(
    val id: String,
    val title: String,
    val content: String,
    val sourceName: String,
    val uri: String,
    val url: String,
    val previewUrl: String?,
    val contentType: FileFavoriteContentType,
    val createTimeMillis: Long?,
    val source: String = ""
)
