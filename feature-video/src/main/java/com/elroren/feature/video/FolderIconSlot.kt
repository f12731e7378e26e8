/*
 * Draws the folder icon at a fixed 24.dp with the theme's text1 tint and no wrapping layout, so
 * the caller's layout decides where it sits.
 */
package com.elroren.feature.video

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme

@Composable
internal fun FolderIconSlot() {
    Icon(
        imageVector = CozeIcons.folder,
        contentDescription = null,
        modifier = Modifier.size(24.dp),
        tint = CozeTheme.colorScheme.text1,
    )
}
