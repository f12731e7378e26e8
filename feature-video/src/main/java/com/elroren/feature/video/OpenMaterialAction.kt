/*
 * Captures one material and an open callback, and each invoke() passes that same material to it.
 */
package com.elroren.feature.video

import com.elroren.domain.video.VideoProjectMaterialItem

private class OpenMaterialAction(
    private val onOpenMaterial: (VideoProjectMaterialItem) -> Unit,
    private val material: VideoProjectMaterialItem,
) {
    operator fun invoke() {
        onOpenMaterial(material)
    }
}
