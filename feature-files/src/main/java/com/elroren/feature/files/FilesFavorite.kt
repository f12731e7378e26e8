/*
 * Immutable favorite entry; previewUrl, relatedUri and downloadUrl are nullable, isClaw and source
 * have defaults, and every other field is required.
 */
package com.elroren.feature.files

data class FilesFavorite(
    val id: String,
    val title: String,
    val content: String,
    val sourceName: String,
    val previewUrl: String?,
    val kind: FilesDocumentKind,
    val date: String,
    val tags: List<String>,
    val tagIds: List<String>,
    val relatedUri: String?,
    val downloadUrl: String?,
    val isClaw: Boolean = false,
    val source: String = "",
)
