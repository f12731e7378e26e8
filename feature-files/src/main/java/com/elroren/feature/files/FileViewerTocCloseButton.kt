/*
 * Draws the table-of-contents close control: a 32-unit tappable square, inset 4 units from the
 * start edge, with a 20-unit close icon in its centre that calls onDismiss when tapped.
 */
package com.elroren.feature.files

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

@Composable
internal fun FileViewerTocCloseButton(
    onDismiss: () -> Unit,
) {
    Box(
        modifier = Modifier.padding(start = CozeTokens.Spacing.app(4)),
        contentAlignment = Alignment.TopStart,
    ) {
        // The click is attached to this 32-unit square, not to the icon, so the tap area is larger
        // than the 20-unit glyph inside it.
        Box(
            modifier = Modifier
                .size(CozeTokens.Spacing.app(32))
                .cozeClickable(onClick = onDismiss),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = CozeIcons.x,
                contentDescription = "关闭目录",
                modifier = Modifier.size(CozeTokens.Spacing.app(20)),
                tint = FilesPrimaryText,
            )
        }
    }
}
