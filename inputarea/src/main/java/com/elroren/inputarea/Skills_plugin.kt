/*
 * Defines the skills plugin icon: a 24dp library glyph tinted with the scheme's text1 color, with
 * a null content description, so accessibility treats it as decorative.
 */
package com.elroren.inputarea

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme

private val skillsPluginIcon: @Composable () -> Unit = {
    Icon(
        CozeIcons.libraryBig,
        contentDescription = null,
        modifier = Modifier.size(24.dp),
        tint = CozeTheme.colorScheme.text1,
    )
}
