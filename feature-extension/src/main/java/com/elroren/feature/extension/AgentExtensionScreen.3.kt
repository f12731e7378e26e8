package com.elroren.feature.extension

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.extension.ExtensionKind
import com.elroren.domain.extension.ExtensionSummary
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

@Composable
private fun AgentBoundExtensionRow(
    kind: ExtensionKind,
    summary: ExtensionSummary,
    icons: ExtensionStoreIcons,
    mutationKey: String?,
    removalVisuallyDisabled: Boolean,
    renderExtensionImage: (@Composable (iconKey: String, modifierForImage: Modifier, placeholder: @Composable () -> Unit) -> Unit),
    onEnabledChange: (Boolean) -> Unit,
    onUpgrade: () -> Unit,
    onRequestRemove: () -> Unit,
) {
    val showAgentPluginUpdateBadge = shouldShowAgentPluginUpdateBadge(
        kind = kind,
        updateAvailable = summary.updateAvailable,
    )
    // The 94.dp minimum is taller than the 56.dp avatar plus 2 × 16.dp padding (88.dp), so rows
    // keep a steady height even with a one-line description.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 94.dp),
        shape = RoundedCornerShape(12.dp),
        color = CozeTheme.colorScheme.bg1,
    ) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ExtensionAvatar(
                summary = summary,
                size = 56.dp,
                icons = icons,
                tint = if (kind == ExtensionKind.Plugin) {
                    pluginBrandColor(pluginBrandColorSeed(summary))
                } else {
                    null
                },
                placeholderIcon = if (kind == ExtensionKind.Mcp) icons.plug else icons.puzzle,
                renderExtensionImage = renderExtensionImage,
            )
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                ) {
                    Text(
                        text = summary.name,
                        modifier = Modifier.weight(1f, fill = false),
                        color = CozeTheme.colorScheme.text1,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                    )
                    if (showAgentPluginUpdateBadge) {
                        Icon(
                            imageVector = icons.circleArrowUp,
                            contentDescription = "${summary.name} 有新版本",
                            modifier = Modifier.size(14.dp),
                            tint = CozeTheme.colorScheme.transGreen100,
                        )
                    }
                }
                Text(
                    text = summary.description.ifBlank { "暂无介绍" },
                    color = CozeTheme.colorScheme.text5,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = CozeTokens.Typography.mini13,
                )
                // Only MCP entries show the extra metadata line.
                if (kind == ExtensionKind.Mcp) {
                    AgentMcpMetadata(summary = summary)
                }
            }
            // The remove action is hidden whenever mutationKey is null; removalVisuallyDisabled
            // only affects how it looks when it is shown.
            AgentExtensionOperationMenu(
                summary = summary,
                icons = icons,
                hideRemove = mutationKey == null,
                removalVisuallyDisabled = removalVisuallyDisabled,
                onEnabledChange = onEnabledChange,
                onUpgrade = onUpgrade,
                onRequestRemove = onRequestRemove,
            )
        }
    }
}
