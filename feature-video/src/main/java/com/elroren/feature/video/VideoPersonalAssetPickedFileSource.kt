/*
 * Pairs a picked file with its optional preview data URL for asset-library previews.
 */
package com.elroren.feature.video

import com.elroren.inputarea.AssetLibraryImagePreviewSource

data class VideoPersonalAssetPickedFileSource(
    val file: VideoPersonalAssetPickedFile,
    override val previewDataUrl: String?,
) : AssetLibraryImagePreviewSource
