/*
 * Describes one personal asset in a listing; its tag and type categories default to null.
 */
package com.elroren.domain.video

data class VideoPersonalAssetItem(
    val id: String,
    val name: String,
    val typeLabel: String,
    val coverUrl: String,
    val resourceUrl: String,
    val tagCategory: VideoPersonalAssetTagCategory? = null,
    val typeCategory: VideoPersonalAssetTypeCategory? = null,
)
