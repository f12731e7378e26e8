/*
 * Pairs a material with a quote callback so invoke() can later call it with no arguments.
 */
package com.elroren.feature.video

import com.elroren.domain.video.VideoProjectMaterialItem

private class QuoteMaterialAction(
    private val onQuoteMaterial: (VideoProjectMaterialItem) -> Unit,
    private val material: VideoProjectMaterialItem,
) {
    operator fun invoke() {
        onQuoteMaterial(material)
    }
}
