/*
 * Draws a 14dp up-pointing chevron in the theme's tertiary text colour, pushed to the trailing
 * edge of whatever space its parent gives it.
 */
package com.elroren.feature.extension

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elroren.ui.icons.CozeIcons

internal object ExtensionSurfacesLambda1373826562 {
    @Composable
    operator fun invoke(it: String) {
                    // fillMaxSize makes the Box take the parent's full bounds, so CenterEnd puts
                    // the icon at the right edge and mid-height instead of wrapping it tightly.
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.CenterEnd) {
                        // A null contentDescription marks the chevron as decorative, so
                        // accessibility services skip it.
                        Icon(
                            imageVector = CozeIcons.chevronUp,
                            contentDescription = null,
                            tint = ExtensionTheme.tertiaryText,
                            modifier = Modifier.size(14.dp),
                        )
                    }
    }
}
