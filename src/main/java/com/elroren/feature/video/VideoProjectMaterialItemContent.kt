/*
 * Item content for a lazy list of materials. For each index it looks up the item and draws a
 * VideoProjectMaterialRow, binding the quote, export and delete callbacks to that item.
 */
package com.elroren.feature.video

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.elroren.domain.video.VideoProjectMaterialItem
import kotlin.Unit

class VideoProjectMaterialItemContent(
    private val items: List<VideoProjectMaterialItem>,
    private val onQuote: (VideoProjectMaterialItem) -> Unit,
    private val onExport: (VideoProjectMaterialItem) -> Unit,
    private val onDelete: (VideoProjectMaterialItem) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or the lookup throws.
        val item = items[index]
        VideoProjectMaterialRow(
            item = item,
            onQuote = { onQuote(item) },
            onExport = { onExport(item) },
            onDelete = { onDelete(item) },
        )
    }
}
