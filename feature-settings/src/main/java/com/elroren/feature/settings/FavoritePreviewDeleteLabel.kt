/*
 * Renders the delete button's label in the danger colour. The wording switches while the shared
 * deleting state is true, so it follows deleteFavoritePreview as that function toggles the state.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

private class FavoritePreviewDeleteLabel(
    private val deleting: MutableState<Boolean>,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rowScope: RowScope) {
        Text(
            text = if (deleting.value) "删除中" else "删除",
            color = SettingsDangerText,
        )
    }
}
