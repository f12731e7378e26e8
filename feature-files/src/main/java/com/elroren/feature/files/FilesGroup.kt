/*
 * Holds one group of documents with nested child groups, forming a tree, plus optional claw and
 * project ids.
 */
package com.elroren.feature.files

data class FilesGroup(
    val id: String,
    val title: String,
    val fileCount: Int,
    val size: String,
    val documents: List<FilesDocument>,
    val childGroups: List<FilesGroup>,
    val childrenLoaded: Boolean,
    val clawId: String?,
    val projectId: String?,
)
