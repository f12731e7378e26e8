/*
 * Wraps the favorite-preview action menu in a full-width rounded surface in the settings card
 * colour, so the actions appear as one card. Its flags and callbacks pass unchanged to
 * FavoritePreviewActionSheetMenu.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.elroren.ui.theme.CozeTokens

private class FavoritePreviewActionSheetCard(
    private val canDownload: Boolean,
    private val onDownload: () -> Unit,
    private val onEditTags: () -> Unit,
    private val canDelete: Boolean,
    private val onDelete: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The menu object is given directly as the Surface content, which works because the menu
        // class implements the composable function type.
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(CozeTokens.Spacing.app(12)),
            color = SettingsCardBackground,
            content =
                FavoritePreviewActionSheetMenu(
                    canDownload = canDownload,
                    onDownload = onDownload,
                    onEditTags = onEditTags,
                    canDelete = canDelete,
                    onDelete = onDelete,
                ),
        )
    }
}
