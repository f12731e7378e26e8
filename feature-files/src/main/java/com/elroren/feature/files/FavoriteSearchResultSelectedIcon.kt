/*
 * Draws a check mark, padded by 2 dp and tinted with the card background color, only when the item
 * is selected; an unselected item composes nothing.
 */
package com.elroren.feature.files

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.dp

private class FavoriteSearchResultSelectedIcon(
    private val isSelected: Boolean,
) : @androidx.compose.runtime.Composable () -> Unit {
    @androidx.compose.runtime.Composable
    override fun invoke() {
        if (isSelected) {
            androidx.compose.material.Icon(
                imageVector = com.elroren.ui.icons.CozeIcons.check,
                contentDescription = "已选择",
                modifier = androidx.compose.ui.Modifier.padding(2.dp),
                tint = FavoriteSearchCardBackground,
            )
        }
    }
}
