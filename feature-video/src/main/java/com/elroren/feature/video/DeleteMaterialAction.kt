/*
 * Binds one material to a delete callback so a later no-argument invoke() hands that material to
 * it.
 */
package com.elroren.feature.video

import com.elroren.domain.video.VideoProjectMaterialItem

private class DeleteMaterialAction(
    private val onDeleteMaterial: (VideoProjectMaterialItem) -> Unit,
    private val material: VideoProjectMaterialItem,
) {
    operator fun invoke() {
        onDeleteMaterial(material)
    }
}
