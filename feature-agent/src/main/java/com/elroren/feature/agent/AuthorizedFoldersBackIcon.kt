/*
 * Draws a fixed 24dp back chevron in the primary text colour, taking the vector from the icon set
 * passed in.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun AuthorizedFoldersBackIcon(icons: AuthorizedFoldersIcons) {
    Icon(
        imageVector = icons.chevronLeft,
        contentDescription = "返回",
        modifier = Modifier.size(24.dp),
        tint = AuthorizedFoldersPrimaryText,
    )
}
