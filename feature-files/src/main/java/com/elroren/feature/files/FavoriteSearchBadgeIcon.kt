/*
 * Provides a composable slot, run inside a BoxScope, that draws a decorative circular badge. The
 * content lambda it receives is ignored, so anything a caller passes in never appears.
 */
package com.elroren.feature.files

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import com.elroren.ui.icons.CozeIcons

@Suppress("ktlint:standard:property-naming")
internal val favoriteSearchBadgeIcon: @Composable() BoxScope.(() -> Unit) -> Unit =
    @Composable { _: () -> Unit ->
        // Empty box icon on a circular background
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clip(CircleShape)
                .background(FavoriteSearchSubtleBackground),
            contentAlignment = Alignment.Center,
        ) {
            // The box takes all the space the caller allows, so the caller sets the badge's outer
            // size while the icon stays at 64 dp. A null content description marks the icon as
            // decorative for accessibility services.
            Icon(
                imageVector = CozeIcons.packageOpen,
                contentDescription = null,
                modifier = Modifier.size(64.dp),
                tint = FavoriteSearchTertiaryText,
            )
        }
    }
