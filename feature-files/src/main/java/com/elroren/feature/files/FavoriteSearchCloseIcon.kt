/*
 * Provides a composable that shows a 20 dp close icon, tinted with the primary text color and
 * centered in a box with no size or padding of its own.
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

@Suppress("ktlint:standard:property-naming")
internal val favoriteSearchCloseIcon: @Composable() () -> Unit =
    @Composable {
        Box(
            modifier = Modifier,
            contentAlignment = Alignment.Center,
        ) {
            // Unlike the badge icon, this icon has a content description, so screen readers
            // announce it.
            Icon(
                imageVector = CozeIcons.x,
                contentDescription = "关闭",
                modifier = Modifier.size(20.dp),
                tint = FavoriteSearchPrimaryText,
            )
        }
    }
