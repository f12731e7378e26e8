/*
 * Carries a new asset's name, category and files; the description defaults to empty.
 */
package com.elroren.domain.video

data class VideoPersonalAssetCreateRequest(
    val name: String,
    val description: String = "",
    val category: VideoPersonalAssetCreateCategory,
    val files: List<VideoPersonalAssetUploadedFile>,
)
