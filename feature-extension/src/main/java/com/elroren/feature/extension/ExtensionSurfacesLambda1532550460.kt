/*
 * Draws a 0.5dp hairline divider in the theme's border colour and takes a LazyItemScope as its
 * argument.
 */
package com.elroren.feature.extension

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

internal object ExtensionSurfacesLambda1532550460 {
    @Composable
    operator fun invoke(itemModifier: LazyItemScope) {
                    Divider(color = ExtensionTheme.border, thickness = 0.5.dp)
    }
}
