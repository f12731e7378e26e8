package com.elroren.feature.files

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.elroren.ui.icons.CozeIcons

/**
 * Rows are emitted top to bottom in code order, so reordering these blocks reorders the sheet.
 */
private class FavoriteActionsSheetContent(
    private val favorite: FilesFavorite,
    private val onDownload: () -> Unit,
    private val canMultiSelect: Boolean,
    private val onMultiSelect: () -> Unit,
    private val onEditTags: () -> Unit,
    private val onDelete: () -> Unit,
) {
    @Composable
    fun Content() {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Audio favorites get no download row; every other kind shows it first.
            if (favorite.kind != FilesDocumentKind.Audio) {
                FavoriteTagActionRow(
                    label = "下载",
                    icon = CozeIcons.download,
                    enabled = true,
                    detailEnabled = true,
                    onClick = onDownload,
                )
            }
            // The multi-select row appears only when the caller allows it, between download and
            // tag editing.
            if (canMultiSelect) {
                FavoriteTagActionRow(
                    label = "多选",
                    icon = CozeIcons.listTodo,
                    enabled = true,
                    detailEnabled = true,
                    onClick = onMultiSelect,
                )
            }
            // Edit tags and delete always show, in that order, and are always enabled.
            FavoriteTagActionRow(
                label = "编辑标签",
                icon = CozeIcons.tag,
                enabled = true,
                detailEnabled = true,
                onClick = onEditTags,
            )
            FavoriteTagActionRow(
                label = "删除",
                icon = CozeIcons.trash2,
                enabled = true,
                detailEnabled = true,
                onClick = onDelete,
            )
        }
    }
}
