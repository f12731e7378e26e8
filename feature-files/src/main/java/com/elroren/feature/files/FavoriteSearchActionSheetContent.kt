/*
 * Renders an action-sheet body as a composable lambda object. It lays out a top-aligned,
 * start-aligned column of four action rows. Each row pairs an icon and a label with one of the
 * callbacks given at construction. The order of the rows is their on-screen order: download,
 * multi-select, edit tags, delete.
 */
package com.elroren.feature.files

import androidx.compose.foundation.layout.padding

import com.elroren.ui.theme.CozeTokens

internal class FavoriteSearchActionSheetContent(
    private val onDownload: () -> Unit,
    private val onMultiSelect: () -> Unit,
    private val onEditTags: () -> Unit,
    private val onDelete: () -> Unit,
) : @androidx.compose.runtime.Composable () -> Unit {
    @androidx.compose.runtime.Composable
    override fun invoke() {
        androidx.compose.foundation.layout.Column(
            modifier =
                androidx.compose.ui.Modifier.padding(
                    horizontal = CozeTokens.Spacing.s4,
                    vertical = CozeTokens.Spacing.s2,
                ),
            verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top,
            horizontalAlignment = androidx.compose.ui.Alignment.Start,
        ) {
            // Kotlin accepts the trailing positional callback after named arguments only while
            // icon and label stay in their own parameter positions, so reordering those parameters
            // breaks every row.
            FavoriteSearchActionRow(icon = com.elroren.ui.icons.CozeIcons.download, label = "下载", onDownload)
            FavoriteSearchActionRow(icon = com.elroren.ui.icons.CozeIcons.listTodo, label = "多选", onMultiSelect)
            FavoriteSearchActionRow(icon = com.elroren.ui.icons.CozeIcons.tag, label = "编辑标签", onEditTags)
            FavoriteSearchActionRow(icon = com.elroren.ui.icons.CozeIcons.trash, label = "删除", onDelete)
        }
    }
}
