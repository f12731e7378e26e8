/*
 * Draws a block header that joins the group title and the block's item count, for example "Work ·
 * 3".
 */
package com.elroren.feature.schedule

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class ScheduleBlockTitleItem(
    private val block: ManageBlock,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
    ) {
        ScheduleBlockTitle(
            title = "${block.group.title} · ${block.items.size}",
        )
    }
}
