/*
 * Click handler that writes its photo into the shared previewPhoto state, so Compose readers of
 * that state recompose.
 */
package com.elroren.inputarea

import androidx.compose.runtime.MutableState

internal class PreviewPhotoClick(
    private val photo: AlbumPhotoInfo,
    private val previewPhoto: MutableState<AlbumPhotoInfo?>
) : () -> Unit {
    override fun invoke() {
        previewPhoto.value = photo
    }
}
