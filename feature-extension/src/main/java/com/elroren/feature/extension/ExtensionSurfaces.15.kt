package com.elroren.feature.extension

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.extension.ExtensionAgent
import com.elroren.ui.components.foundation.CozeModalBottomSheet
import com.elroren.ui.theme.CozeTokens

/**
 * Bottom sheet listing agents that can take an MCP or plugin extension; choosing an agent reports
 * it through onUse.
 */
@Composable
fun ExtensionAgentUseSurface(
    agents: List<ExtensionAgent>,
    capability: ExtensionCapability,
    icons: ExtensionStoreIcons,
    renderAgentImage: @Composable (imageId: String, modifier: Modifier, fallback: @Composable () -> Unit) -> Unit,
    onBack: () -> Unit,
    onUse: (ExtensionAgent) -> Unit,
) {
    // Label and prompt depend on whether the extension is an MCP or a plugin
    val kind = if (capability == ExtensionCapability.Mcp) "MCP" else "插件"
    val title = if (capability == ExtensionCapability.Mcp) "选择使用 MCP 的 Agent" else "选择使用插件的 Agent"
    // Dismissing the sheet calls the same onBack as the header, so both ways out behave alike.
    CozeModalBottomSheet(
        onDismiss = onBack,
        modifier = Modifier.height(CozeTokens.Spacing.app(390)).testTag("extension-store-agent-use"),
        containerColor = ExtensionTheme.surface,
        dragHandle = null,
    ) {
        Column(Modifier.padding(horizontal = CozeTokens.Spacing.ExtensionCompactGap)) {
            ExtensionSurfaceHeader(kind, icons, onBack)
            Spacer(Modifier.height(CozeTokens.Spacing.ExtensionCompactGap))
            Text(title, color = ExtensionTheme.textPrimary, fontSize = CozeTokens.Typography.LabelMedium.fontSize, fontWeight = FontWeight.W600)
            // Gap is InnerGap minus PluginTextGap, so changing either token changes the space
            // above the first row.
            Spacer(Modifier.height(CozeTokens.Spacing.ExtensionInnerGap - CozeTokens.Spacing.ExtensionPluginTextGap))
            // Rows are laid out eagerly, one per agent; an empty list leaves just the header and
            // title. Test tags embed agent.id, so ids must be unique for tags to resolve.
            agents.forEach { agent ->
                Row(
                    modifier = Modifier.fillMaxWidth().height(CozeTokens.Spacing.ExtensionAgentUseRowHeight).clickable { onUse(agent) }.semantics { contentDescription = "使用${agent.name}" }.testTag("extension-agent-use-${agent.id}"),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // weight(1f) gives the icon and name the width left after the fixed-width
                    // button, so long names ellipsize instead of pushing the button out.
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.ExtensionInnerGap), modifier = Modifier.weight(1f)) {
                        Box(Modifier.size(CozeTokens.Avatar.Chip).background(agent.tint, CircleShape), contentAlignment = Alignment.Center) {
                            // The icon is drawn white over the agent's tint circle.
                            FallbackAppImage(imageId = agent.iconKey, icons = icons, modifier = Modifier.size(CozeTokens.IconSize.Medium), tint = Color.White, renderer = renderAgentImage)
                        }
                        Text(agent.name, color = ExtensionTheme.textPrimary, fontSize = CozeTokens.Typography.LabelSmall.fontSize, fontWeight = FontWeight.W600, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    }
                    // Both the row and the button call onUse with the same agent.
                    Button(onClick = { onUse(agent) }, shape = CircleShape, modifier = Modifier.width(CozeTokens.Spacing.ExtensionAgentUseActionWidth).height(CozeTokens.Spacing.ExtensionAgentUseActionHeight), contentPadding = PaddingValues(0.dp), colors = ButtonDefaults.buttonColors(containerColor = ExtensionTheme.textPrimary, contentColor = Color.White)) { Text("使用", fontSize = CozeTokens.Typography.LabelTiny.fontSize) }
                }
            }
        }
    }
}
