/*
 * Draws the selection mark for a favorite: a filled check icon, centred in a box, tinted with the
 * given colour and sized by spacing.app(16).
 */
package com.elroren.feature.files

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.elroren.ui.icons.CozeProductIcons
import com.elroren.ui.theme.CozeTokens

private class FavoriteSelectionCheck(
    private val selected: Boolean,
    private val spacing: CozeTokens.Spacing,
    private val selectionCheck: Color,
) {
    @Composable
    fun Content() {
        // When not selected nothing is emitted, so an unselected favorite takes no space in this
        // slot.
        if (selected) {
            Box(contentAlignment = Alignment.Center) {
                Icon(
                    imageVector = CozeProductIcons.cozCheckMarkFill,
                    contentDescription = "已选择",
                    modifier = Modifier.size(spacing.app(16)),
                    tint = selectionCheck,
                )
            }
        }
    }
}
