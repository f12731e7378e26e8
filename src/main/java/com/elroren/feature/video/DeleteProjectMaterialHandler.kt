/*
 * Wraps deleteProjectMaterial as a callback that takes one material item. The scope, repository,
 * panel state and screen state are captured once, when the handler is built.
 */
package com.elroren.feature.video

import com.elroren.domain.video.VideoProjectMaterialItem
import com.elroren.domain.video.VideoProjectRepository
import kotlinx.coroutines.CoroutineScope

private class DeleteProjectMaterialHandler(
    private val scope: CoroutineScope,
    private val videoProjectRepository: VideoProjectRepository,
    private val projectFilePanelState: VideoProjectFilePanelState,
    private val screenState: VideoProjectChatScreenState
) : (VideoProjectMaterialItem) -> Unit {
    /**
     * Each call forwards the item and the four captured values unchanged.
     */
    override fun invoke(item: VideoProjectMaterialItem) {
        deleteProjectMaterial(
            scope = scope,
            videoProjectRepository = videoProjectRepository,
            projectFilePanelState = projectFilePanelState,
            screenState = screenState,
            item = item
        )
    }
}
