/*
 * Row label for a delete action, drawn in the palette's red, whose text changes while the delete
 * is being submitted.
 */
package com.elroren.feature.task

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

import com.elroren.ui.theme.CozeTokens

private val TaskDeleteConfirmLabel: @Composable RowScope.(Boolean) -> Unit = { submitting ->
    Text(
        text = if (submitting) "删除中" else "删除",
        color = CozeTokens.Palette.Chromatic.Red.red3,
    )
}
