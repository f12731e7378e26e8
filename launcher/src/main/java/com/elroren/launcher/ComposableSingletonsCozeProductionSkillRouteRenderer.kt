/*
 * Two top-level composable lambdas: one passes a URL, modifier and fallback unchanged to
 * cozeSkillImage, the other shows a page loading skeleton in list layout.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.elroren.ui.components.skeleton.PageLoadingSkeleton
import com.elroren.ui.components.skeleton.PageLoadingSkeletonLayout

internal val cozeSkillImageContent: @Composable (String, Modifier, @Composable () -> Unit) -> Unit = { url: String, modifier: Modifier, fallback: @Composable () -> Unit ->
    cozeSkillImage(url, modifier, fallback)
}

internal val pageLoadingSkeletonContent: @Composable () -> Unit = {
    PageLoadingSkeleton(PageLoadingSkeletonLayout.List)
}
