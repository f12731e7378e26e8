/*
 * Waits one frame after a settled page has ready content, then passes the drawn-content record, if
 * any, to the newest callback.
 */
package com.elroren.launcher

import androidx.compose.runtime.State
import androidx.compose.runtime.withFrameNanos

/**
 * 页面稳定且内容就绪后等待下一帧，再记录有意义内容的绘制，
 * 并把结果交给最新的回调。
 */
internal suspend fun awaitMeaningfulContent(
    pageSettled: Boolean,
    meaningfulContentReadyGeneration: Int,
    entry: CozeProductionNavEntry,
    latestOnMeaningfulContentDrawn: State<(CozePageMeaningfulContent) -> Unit>,
) {
    // A generation of 0 counts as not ready, so nothing is awaited or recorded.
    if (!pageSettled || meaningfulContentReadyGeneration == 0) return
    withFrameNanos {}
    entry.recordMeaningfulContentDrawn()?.let {
        latestOnMeaningfulContentDrawn.value(it)
    }
}
