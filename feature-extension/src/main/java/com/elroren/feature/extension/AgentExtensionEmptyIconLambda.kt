/*
 * Draws a 24dp icon, tinted with text1, at the center of a box. It shows a plug for Mcp extensions
 * and a puzzle piece for every other kind.
 */
package com.elroren.feature.extension

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import com.elroren.domain.extension.ExtensionKind
import com.elroren.ui.theme.CozeTheme

internal class AgentExtensionEmptyIconLambda(
    private val kind: ExtensionKind,
    private val icons: ExtensionStoreIcons,
) {
    @Composable
    @Suppress("NonSkippableComposable")
    operator fun invoke() {
        Box(
            modifier = Modifier, contentAlignment = Alignment.Center,
        ) {
            // Only Mcp is compared, so any other ExtensionKind, including ones added later, gets
            // the puzzle icon.
            val iconVector: ImageVector = if (kind == ExtensionKind.Mcp) icons.plug else icons.puzzle
            Icon(
                imageVector = iconVector,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = CozeTheme.colorScheme.text1,
            )
        }
    }
}
