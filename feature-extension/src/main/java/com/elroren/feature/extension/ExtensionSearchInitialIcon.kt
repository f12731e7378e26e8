/*
 * Draws a circle in the subtle surface colour with the given search glyph centred inside it. The
 * circle and the glyph each carry a test tag so UI tests can find them. Their sizes come from the
 * two constants at the end of the file.
 */
package com.elroren.feature.extension

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag

private class ExtensionSearchInitialIcon(
    private val searchIcon: ImageVector
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Surface(
            modifier = Modifier
                .size(ExtensionSearchEmptyMediaSize)
                .testTag("extension-store-search-initial-icon"),
            shape = CircleShape,
            color = ExtensionTheme.subtleSurface
        ) {
            // Centres the smaller glyph inside the circular surface.
            Box(contentAlignment = Alignment.Center) {
                // A null contentDescription makes accessibility services treat the glyph as
                // decorative.
                Icon(
                    imageVector = searchIcon,
                    contentDescription = null,
                    modifier = Modifier
                        .size(ExtensionSearchEmptyIconSize)
                        .testTag("extension-store-search-initial-glyph"),
                    tint = ExtensionTheme.primaryText
                )
            }
        }
    }
}

/** The search page's empty-state circle and the glyph inside it. */
internal val ExtensionSearchEmptyMediaSize = 64.dp

/**
 * With the 64dp circle, a 28dp glyph leaves an 18dp margin on each side.
 */
internal val ExtensionSearchEmptyIconSize = 28.dp
