/*
 * Immutable file entry; favorite defaults to false and the session and project ids default to
 * null, and every other field is required.
 */
package com.elroren.feature.files

data class FilesDocument(
    val id: String,
    val name: String,
    val fileUri: String,
    val fileUrl: String,
    val kind: FilesDocumentKind,
    val size: String,
    val time: String,
    val favorite: Boolean = false,
    val sourceSessionId: String? = null,
    val projectId: String? = null,
)
