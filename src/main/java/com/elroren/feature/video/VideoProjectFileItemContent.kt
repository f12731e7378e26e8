/*
 * Composes one material row for a lazy list index, binding the open, quote, export and delete
 * callbacks to the item at that index.
 */
package com.elroren.feature.video

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.elroren.domain.video.VideoProjectMaterialItem

private class VideoProjectFileItemContent(
    private val items: List<VideoProjectMaterialItem>,
    private val onOpenMaterial: (VideoProjectMaterialItem) -> Unit,
    private val onQuoteMaterial: (VideoProjectMaterialItem) -> Unit,
    private val onExportMaterial: (VideoProjectMaterialItem) -> Unit,
    private val onDeleteMaterial: (VideoProjectMaterialItem) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or this lookup throws.
        val item = items[index]
        VideoProjectFileMaterialRow(
            item = item,
            onOpen = { onOpenMaterial(item) },
            onQuote = { onQuoteMaterial(item) },
            onExport = { onExportMaterial(item) },
            onDelete = { onDeleteMaterial(item) },
        )
    }
}
