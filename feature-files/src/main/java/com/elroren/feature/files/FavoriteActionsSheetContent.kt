/*
 * Builds the action sheet for one favorite as a top-aligned column of tappable rows, each
 * forwarding its tap to one callback given at construction. Which rows appear depends on the
 * favorite's kind and on canMultiSelect, while edit tags and delete always appear, in that order,
 * at the bottom. Every row is drawn by FavoriteTagActionRow, which picks the label colour from its
 * two enabled flags.
 */
package com.elroren.feature.files

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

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
            // Audio favorites get no download row, so for them the sheet starts at multi-select or
            // at edit tags.
            if (favorite.kind != FilesDocumentKind.Audio) {
                FavoriteTagActionRow(
                    label = "下载",
                    icon = CozeIcons.download,
                    enabled = true,
                    detailEnabled = true,
                    onClick = onDownload,
                )
            }
            // Multi-select is shown only when the caller allows it; an audio favorite without it
            // gets just edit tags and delete.
            if (canMultiSelect) {
                FavoriteTagActionRow(
                    label = "多选",
                    icon = CozeIcons.listTodo,
                    enabled = true,
                    detailEnabled = true,
                    onClick = onMultiSelect,
                )
            }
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

/**
 * One row of the favorite's action sheet: icon and label, tappable when enabled; a row whose
 * detail is disabled shows its label in the tertiary colour.
 */
@Composable
internal fun FavoriteTagActionRow(
    label: String,
    icon: ImageVector,
    enabled: Boolean,
    detailEnabled: Boolean,
    onClick: () -> Unit,
) {
    // The click modifier comes before the padding, so the whole padded row responds to taps when
    // enabled, not only the icon and label.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .cozeClickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s3),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(18.dp), tint = FilesPrimaryText)
        // The primary colour needs both flags true, and every row in this sheet passes true for
        // both, so labels here are always primary. A false in either flag drops the label to
        // tertiary, while the icon tint above stays primary.
        Text(
            text = label,
            color = if (enabled && detailEnabled) FilesPrimaryText else FilesTertiaryText,
            style = CozeTokens.Typography.sm14,
        )
    }
}
