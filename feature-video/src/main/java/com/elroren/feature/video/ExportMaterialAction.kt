/*
 * Holds a material and an export callback, and each invoke() passes that stored material to the
 * callback.
 */
package com.elroren.feature.video

import com.elroren.domain.video.VideoProjectMaterialItem

private class ExportMaterialAction(
    private val onExportMaterial: (VideoProjectMaterialItem) -> Unit,
    private val material: VideoProjectMaterialItem,
) {
    operator fun invoke() {
        onExportMaterial(material)
    }
}
