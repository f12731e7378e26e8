/*
 * Header actions split into those shown directly and those in an overflow menu.
 */
package com.elroren.feature.files

data class FileViewerHeaderActionLayout(
    val direct: List<FileViewerHeaderAction>,
    val overflow: List<FileViewerHeaderAction>,
)
