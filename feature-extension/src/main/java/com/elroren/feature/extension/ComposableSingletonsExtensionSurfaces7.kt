/*
 * Defines a shared composable lambda that draws one small icon in a Box. The Box has no size
 * modifier, so it wraps the 16 dp icon and centers it inside that space.
 */
package com.elroren.feature.extension

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elroren.ui.icons.CozeIcons

/** Centered right arrow in the tertiary text color. */
val arrowRightIconContent: @Composable () -> Unit = {
    Box(contentAlignment = Alignment.Center) {
        // The tint is read from ExtensionTheme, so the arrow follows that theme value. The null
        // description leaves the icon unlabeled for accessibility.
        Icon(
            imageVector = CozeIcons.arrowRight,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = ExtensionTheme.tertiaryText,
        )
    }
}
