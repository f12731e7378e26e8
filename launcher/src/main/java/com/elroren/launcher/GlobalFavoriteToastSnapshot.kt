/*
 * Holds counts for a favorite-parsing toast. The message shows processing/total while in progress
 * and success/total otherwise.
 */
package com.elroren.launcher

import kotlin.ranges.coerceIn

data class GlobalFavoriteToastSnapshot(
    val status: GlobalFavoriteToastStatus,
    val processingCount: Int,
    val successCount: Int,
    val totalCount: Int
) {
    val message: String
        get() = if (status == GlobalFavoriteToastStatus.Progress) {
            "收藏夹正在解析 $processingCount/$totalCount"
        } else {
            "收藏完成 $successCount/$totalCount"
        }

    /**
     * Share of items no longer processing, as a percentage: a total of 4 with 1 processing gives
     * 75, and a zero total gives 0.
     */
    val progress: Float
        get() = if (totalCount == 0) 0f else ((totalCount - processingCount) * 100f / totalCount).coerceIn(0f, 100f)
}
