/*
 * Adapts selectProjectMaterial into a plain callback over material items. The current references,
 * session id, scope, reporter, plugin and input area model are captured together, so a caller can
 * pass selection around as one value.
 */
package com.elroren.feature.video

import com.elroren.domain.video.VideoProjectMaterialItem
import com.elroren.inputarea.MaterialLibraryPlugin
import com.elroren.inputarea.MaterialReferenceSegmentData
import com.elroren.inputarea.VideoProjectInputAreaModel
import kotlinx.coroutines.CoroutineScope

private class SelectProjectMaterialHandler(
    private val selectedMaterialReferences: List<MaterialReferenceSegmentData>,
    private val activeVideoSessionId: String,
    private val scope: CoroutineScope,
    private val productTrackingReporter: VideoProductTrackingReporter,
    private val materialLibraryPlugin: MaterialLibraryPlugin,
    private val resolvedInputAreaModel: VideoProjectInputAreaModel
) : (VideoProjectMaterialItem) -> Unit {
    /**
     * Each call forwards all six captured values together with the item.
     */
    override fun invoke(item: VideoProjectMaterialItem) {
        selectProjectMaterial(
            selectedMaterialReferences = selectedMaterialReferences,
            activeVideoSessionId = activeVideoSessionId,
            scope = scope,
            productTrackingReporter = productTrackingReporter,
            materialLibraryPlugin = materialLibraryPlugin,
            resolvedInputAreaModel = resolvedInputAreaModel,
            item = item
        )
    }
}
