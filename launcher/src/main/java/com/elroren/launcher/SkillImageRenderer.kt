package com.elroren.launcher

import androidx.compose.ui.layout.ContentScale
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Skills panel 图标渲染器。
 */
internal fun skillImageRenderer(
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
