/*
 * Draws the chevron-down icon in the theme's text3 color, with no content description.
 */
package com.elroren.ui.gallery

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme

@Composable
internal fun InputGalleryChevronIcon() {
    Icon(CozeIcons.chevronDown, null, tint = CozeTheme.colorScheme.text3)
}
