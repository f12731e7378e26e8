package com.elroren.launcher

import androidx.compose.ui.layout.ContentScale
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * 技能面板扩展图片渲染。
 */
internal fun skillPanelFallbackImage(
    repositories: CozeProductionRepositories
): @Composable (String, Modifier, @Composable () -> Unit) -> Unit =
    { url, modifier, fallback ->
        cozeComposerExtensionImage(
            url,
            modifier,
            repositories.blockingDispatcher,
            scale = ContentScale.Crop,
            decodeTargetPixels = ComposerExtensionThumbnailDecodeTargetPixels,
            fallback = fallback
        )
    }
