/*
 * Shows a small search icon above a hint text, centered in a column whose bottom padding scales
 * with the height the enclosing BoxWithConstraints allows. A separate top-level composable lambda
 * renders nothing.
 */
package com.elroren.feature.files

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

private object FavoriteSearchPlaceholder {
    @Composable
    operator fun BoxWithConstraintsScope.invoke() {
        // The bottom padding is 30 percent of maxHeight, e.g. 180 dp when maxHeight is 600 dp, so
        // that space is kept free below the icon and text.
        Column(
            modifier = Modifier.padding(bottom = maxHeight * 0.3f),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A null description marks the icon as decorative, so the text carries the meaning.
            Icon(
                imageVector = CozeIcons.search,
                contentDescription = null,
                modifier = Modifier.size(14.dp),
                tint = FavoriteSearchTertiaryText,
            )
            Text(
                text = "搜索标签、文件名称",
                color = FavoriteSearchTertiaryText,
                style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
            )
        }
    }
}

@Suppress("ktlint:standard:property-naming")
internal val favoriteSearchPlaceholder: @Composable() (() -> Unit) =
    @Composable {
        // Intentionally renders nothing.
    }
