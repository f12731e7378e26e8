/*
 * Describes an uploaded asset by name; resource id and URL default to empty.
 */
package com.elroren.domain.video

data class VideoPersonalAssetUploadedFile(
    val name: String,
    val resourceId: String = "",
    val url: String = ""
)
