/*
 * Draws a 12 dp clear (x) icon centered in a plain Box, tinted with the search card background
 * color, and is called through the object's invoke operator.
 */
package com.elroren.feature.files

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elroren.ui.icons.CozeIcons

private object FavoriteSearchClearIcon {
    @Composable
    operator fun invoke() {
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.Center,
        ) {
            // The content description gives screen readers a label, so the icon is not treated as
            // decorative.
            Icon(
                imageVector = CozeIcons.x,
                contentDescription = "清除",
                modifier = Modifier.size(12.dp),
                tint = FavoriteSearchCardBackground,
            )
        }
    }
}
