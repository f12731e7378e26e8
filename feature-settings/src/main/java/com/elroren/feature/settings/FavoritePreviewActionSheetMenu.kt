package com.elroren.feature.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

import com.elroren.ui.icons.CozeFileActionIcons

internal class FavoritePreviewActionSheetMenu(
    private val canDownload: Boolean,
    private val onDownload: () -> Unit,
    private val onEditTags: () -> Unit,
    private val canDelete: Boolean,
    private val onDelete: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // When download isn't allowed its row is left out entirely.
            if (canDownload) {
                FavoritePreviewActionRow(
                    label = "下载",
                    icon = CozeFileActionIcons.download,
                    enabled = true,
                    onClick = onDownload,
                )
            }
            FavoritePreviewActionRow(
                label = "编辑标签",
                icon = CozeFileActionIcons.tag,
                enabled = true,
                onClick = onEditTags,
            )
            // Delete always stays in the list. canDelete only disables it, so the menu keeps a
            // stable shape while tag editing is always offered.
            FavoritePreviewActionRow(
                label = "删除",
                icon = CozeFileActionIcons.trash,
                enabled = canDelete,
                onClick = onDelete,
            )
        }
    }
}
