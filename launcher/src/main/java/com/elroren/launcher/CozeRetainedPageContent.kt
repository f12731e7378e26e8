/*
 * Renders an entry through the content lambda the State currently holds, so swapping the lambda
 * takes effect on the next recomposition.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

/**
 * 通过 [latestPageContent] 中最新的页面内容 lambda 渲染 [entry]。
 */
@Composable
internal fun retainedPageContent(
    entry: CozeProductionNavEntry,
    latestPageContent: State<@Composable (CozeProductionNavEntry) -> Unit>,
) {
    latestPageContent.value(entry)
}
