/*
 * Immutable record of one album photo; only id is required, every other field has a default.
 */
package com.elroren.inputarea

data class AlbumPhotoInfo(
    val id: String,
    val data: String = "",
    val name: String? = null,
    val mimeType: String? = null,
    val size: Long = 0L,
    val width: Int? = null,
    val height: Int? = null,
    val previewUri: String? = null,
    val source: Any? = null,
)
