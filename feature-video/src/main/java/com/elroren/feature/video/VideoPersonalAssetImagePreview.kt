/*
 * Wraps an optional preview data URL to satisfy the asset library image preview contract.
 */
package com.elroren.feature.video

import com.elroren.inputarea.AssetLibraryImagePreviewSource

data class VideoPersonalAssetImagePreview(
    override val previewDataUrl: String?,
) : AssetLibraryImagePreviewSource
