/*
 * Files page content for one claw: groups, favorites, tags and optional storage usage.
 */
package com.elroren.domain.file

data class FilesPageData(
    val clawId: String,
    val groups: List<FileGroupItem>,
    val favorites: List<FileFavoriteItem>,
    val favoriteTags: List<FileFavoriteTag>,
    val storageUsage: FileStorageUsage?
)
