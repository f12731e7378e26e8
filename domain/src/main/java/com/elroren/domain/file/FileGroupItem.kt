/*
 * Recursive group node: childGroups nests further FileGroupItem values, childrenLoaded defaults to
 * true, and clawId and projectId are optional.
 */
package com.elroren.domain.file

data class FileGroupItem(
    val id: String,
    val title: String,
    val fileCount: Int,
    val sizeBytes: Long,
    val documents: List<FileDocumentItem>,
    val childGroups: List<FileGroupItem> = emptyList(),
    val childrenLoaded: Boolean = true,
    val clawId: String? = null,
    val projectId: String? = null
)
