/*
 * A suggested category and description, which default to null and empty.
 */
package com.elroren.domain.video

data class VideoPersonalAssetParseSuggestion(
    val category: VideoPersonalAssetCreateCategory? = null,
    val description: String = "",
)
