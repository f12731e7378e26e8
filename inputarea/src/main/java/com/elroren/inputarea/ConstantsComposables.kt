/*
 * Supplies an atom icon at a fixed 20 dp, not a spacing token, tinted with the theme's text1
 * color.
 */
package com.elroren.inputarea

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme

/**
 * The null contentDescription leaves it out of accessibility announcements.
 */
internal val constantsAtomIcon: @Composable () -> Unit = {
    Icon(
        CozeIcons.atom,
        contentDescription = null,
        modifier = Modifier.size(20.dp),
        tint = CozeTheme.colorScheme.text1
    )
}
