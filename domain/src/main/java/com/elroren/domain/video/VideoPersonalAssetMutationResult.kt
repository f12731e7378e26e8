/*
 * Wraps the single asset id returned from a personal asset mutation.
 */
package com.elroren.domain.video

data class VideoPersonalAssetMutationResult(
    val assetId: String,
)
