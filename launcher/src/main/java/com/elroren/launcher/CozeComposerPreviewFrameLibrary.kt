package com.elroren.launcher

import com.elroren.domain.video.VideoPersonalAssetCreateCategory
import com.elroren.domain.video.VideoPersonalAssetCreateRequest
import com.elroren.inputarea.AssetCategory
import com.elroren.ui.components.toast.CozeToastManager
import kotlinx.coroutines.launch

// The video project chat's preview frame entries, written from CozeVideoProjectChatRoute's calls:
// a preview frame is saved to the personal asset library as an image, and a saved asset opens in
// the asset detail page.

/**
 * Downloads the frame, uploads it as a personal asset file and creates an image asset from it, in
 * the repositories' scope; the outcome is shown as a toast.
 */
internal fun invokeCozeComposerSavePreviewFrameToLibrary(
    frameUrl: String,
    repositories: CozeProductionRepositories,
    routeContext: CozeTrackingRouteContext,
) {
    val videoProjects = repositories.videoProjectRepository
    repositories.coroutineScope.launch {
        val name = frameUrl.substringBefore('?').substringAfterLast('/').ifBlank { "预览帧" }
        videoProjects.downloadVideoTemplateFile(frameUrl)
            .mapCatching { frame -> videoProjects.uploadPersonalAssetFile(name, frame.content).getOrThrow() }
            .mapCatching { file ->
                videoProjects.createPersonalAsset(
                    VideoPersonalAssetCreateRequest(
                        name = name,
                        category = VideoPersonalAssetCreateCategory.Image,
                        files = listOf(file),
                    ),
                ).getOrThrow()
            }
            .onSuccess { CozeToastManager.showSuccess("已保存到素材库") }
            .onFailure { CozeToastManager.showError(it.message ?: "保存失败，请稍后重试") }
    }
}

/** Opens the saved image asset's detail page. */
internal fun invokeCozeComposerPreviewSavedAsset(
    shortcutId: String,
    assetId: String,
    repositories: CozeProductionRepositories,
    routeContext: CozeTrackingRouteContext,
    navigate: (String) -> Unit,
) {
    navigate(
        cozeAssetDetailRoute(
            type = AssetCategory.Image.value,
            assetId = assetId,
            source = "asset",
            mutationToken = "",
        ),
    )
}
