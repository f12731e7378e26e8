/*
 * Shows the fixed word "Extra" as 12 sp text in the theme's text3 color.
 */
package com.elroren.ui.gallery

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.elroren.ui.theme.CozeTheme

@Composable
internal fun InputGalleryExtraText() {
    Text(
        "Extra",
        color = CozeTheme.colorScheme.text3,
        fontSize = 12.sp,
    )
}
