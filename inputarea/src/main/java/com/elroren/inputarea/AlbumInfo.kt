/*
 * One album's id (nullable), name, count and optional cover photo.
 */
package com.elroren.inputarea

data class AlbumInfo(
    val id: String?,
    val name: String,
    val count: Int,
    val coverPhoto: AlbumPhotoInfo?
)
