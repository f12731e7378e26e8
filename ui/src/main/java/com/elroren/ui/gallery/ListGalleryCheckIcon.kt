/*
 * Draws the check icon stretched to the full available width, tinted with the theme's brand3
 * color, and gives it no content description.
 */
package com.elroren.ui.gallery

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme

@Composable
internal fun ListGalleryCheckIcon() {
    Icon(CozeIcons.check, null, modifier = Modifier.fillMaxWidth(), tint = CozeTheme.colorScheme.brand3)
}
