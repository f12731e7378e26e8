/*
 * Builds the favorite-preview sheet's actions as a vertical stack of tappable rows. The menu class
 * takes availability flags and callbacks and decides which rows appear and which are enabled. Each
 * row is drawn by the private row composable, which takes both its tint and its tap handling from
 * one enabled flag. Nothing is stored beyond the constructor values, so every recomposition
 * rebuilds the rows from them.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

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
            // The download row is left out entirely when canDownload is false. The delete row
            // further down stays visible and is only disabled by canDelete, so with both flags
            // false the column holds two rows: edit-tags and a dimmed delete.
            if (canDownload) {
                FavoritePreviewActionRow(
                    label = "下载",
                    icon = CozeIcons.download,
                    enabled = true,
                    onClick = onDownload,
                )
            }
            // The tag-editing row has no flag, so it is always present and enabled.
            FavoritePreviewActionRow(
                label = "编辑标签",
                icon = CozeIcons.tag,
                enabled = true,
                onClick = onEditTags,
            )
            FavoritePreviewActionRow(
                label = "删除",
                icon = CozeIcons.trash,
                enabled = canDelete,
                onClick = onDelete,
            )
        }
    }
}

/** One row of the sheet: icon and label; a disabled row is dimmed and takes no taps. */
@Composable
private fun FavoritePreviewActionRow(
    label: String,
    icon: ImageVector,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    // One colour drives both the icon tint and the label, so the two dim together when the row is
    // disabled.
    val color = if (enabled) SettingsPrimaryText else SettingsMutedText
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .cozeClickable(enabled = enabled, color = SettingsPressedBackground, role = Role.Button, onClick = onClick)
            .padding(horizontal = CozeTokens.Spacing.s4),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The icon gets no content description; the label beside it carries the text.
        Icon(imageVector = icon, contentDescription = null, modifier = Modifier.size(20.dp), tint = color)
        Spacer(Modifier.width(CozeTokens.Spacing.s3))
        Text(text = label, color = color, maxLines = 1, style = CozeTokens.Typography.base16)
    }
}
