/*
 * Renders the placeholder page for an extension detail route while its data loads.
 * ExtensionDetailLoadingSurface maps isMcp to an ExtensionCapability and builds the title from
 * that capability's Market-scope label plus a fixed suffix. It then hands everything to
 * ExtensionDetailLoadingContent. That composable uses readOnly to pick both the header style and
 * whether status-bar padding applies, then draws a skeleton below the header. The isMcp and
 * readOnly flags pass through unchanged to control the skeleton's layout.
 */
package com.elroren.feature.extension

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.elroren.domain.extension.ExtensionScope
import com.elroren.ui.components.insets.cozeStatusBarsPadding
import com.elroren.ui.theme.CozeTokens

@Composable
internal fun ExtensionDetailLoadingContent(
    readOnly: Boolean,
    title: String,
    icons: ExtensionStoreIcons,
    onBack: () -> Unit,
    isMcp: Boolean,
) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        Column(
            modifier = if (readOnly) {
                Modifier.fillMaxSize()
            } else {
                Modifier.fillMaxSize().cozeStatusBarsPadding()
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            if (readOnly) {
                // The row is 56dp tall with 16dp side padding; a 32dp spacer on the left balances
                // the 32dp close button on the right.
                Row(
                    modifier = Modifier.fillMaxWidth().height(56.dp).padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Placeholder matching the close button's width so the title stays centered.
                    Box(
                        modifier = Modifier.size(32.dp),
                    )
                    Text(
                        text = title,
                        modifier = Modifier.weight(1f),
                        color = ExtensionTheme.primaryText,
                        textAlign = TextAlign.Center,
                        style = CozeTokens.Typography.lg18Medium,
                    )
                    // The click handler is on the Surface itself, so the whole 32dp circle calls
                    // onBack, not just the 20dp icon with its 6dp margin on each side.
                    Surface(
                        modifier = Modifier
                            .size(32.dp)
                            .clickable(onClick = onBack),
                        shape = CircleShape,
                        color = ExtensionTheme.subtleSurface,
                    ) {
                        Box(contentAlignment = Alignment.Center) {
                            Icon(
                                imageVector = icons.close,
                                contentDescription = "关闭详情",
                                modifier = Modifier.size(20.dp),
                                tint = ExtensionTheme.primaryText,
                            )
                        }
                    }
                }
            } else {
                // In the non-read-only case the shared header supplies the title and back action
                // instead of the close row.
                ExtensionSurfaceHeader(
                    title = title,
                    icons = icons,
                    onBack = onBack,
                )
            }

            // An MCP detail gets the compact skeleton, and a read-only one gets the embedded
            // variant; the two flags are independent.
            ExtensionDetailLoadingSkeleton(isCompact = isMcp, isEmbedded = readOnly)
        }
    }
}

/**
 * Loading page shown while a detail route waits for its data; the title drops the scope prefix,
 * as the loaded detail page's title does.
 */
@Composable
fun ExtensionDetailLoadingSurface(
    isMcp: Boolean,
    readOnly: Boolean,
    icons: ExtensionStoreIcons,
    onBack: () -> Unit,
) {
    // Any value other than true for isMcp falls back to the Plugin capability, so the title and
    // skeleton always agree on the same kind.
    val capability = if (isMcp) ExtensionCapability.Mcp else ExtensionCapability.Plugin
    ExtensionDetailLoadingContent(
        readOnly = readOnly,
        title = capability.label(ExtensionScope.Market) + "详情",
        icons = icons,
        onBack = onBack,
        isMcp = isMcp,
    )
}
