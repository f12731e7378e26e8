package com.elroren.feature.extension

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.extension.ExtensionAgent
import com.elroren.domain.extension.ExtensionSummary
import com.elroren.ui.theme.CozeTokens

@Composable
private fun PluginMorePanelTitle(
    summary: ExtensionSummary,
    imageLoader: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The tag includes the plugin id, so each panel title can be found separately.
        Box(
            modifier = Modifier
                .size(40.dp)
                .clip(RoundedCornerShape(8.5.dp))
                .border(0.5.dp, ExtensionTheme.subtleBorder, RoundedCornerShape(8.5.dp))
                .semantics { testTag = pluginMorePanelTitleTestTag(summary.id) },
        ) {
            // Shown when there is no icon URL, and while the icon is loading.
            val placeholder = @Composable {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(ExtensionTheme.subtleSurface),
                    contentAlignment = Alignment.Center,
                ) {
                    // This shows the first character of the name. An empty name leaves the tile
                    // with no letter.
                    Text(
                        text = summary.name.take(1),
                        color = ExtensionTheme.secondaryText,
                        style = CozeTokens.Typography.sm14.copy(
                            fontWeight = FontWeight.Medium,
                        ),
                    )
                }
            }
            // A whitespace-only URL counts as absent, so the loader is never called with it.
            if (summary.iconUrl.isBlank()) {
                placeholder()
            } else {
                // The loader receives the same initial-letter placeholder to show while loading.
                // Its modifier repeats the 8.5.dp clip so the image corners match the border.
                imageLoader(
                    summary.iconUrl,
                    Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(8.5.dp)),
                    placeholder,
                )
            }
        }
        // The weight lets this column take only the width left after the icon, so long text
        // ellipsizes instead of overflowing the row.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = summary.name,
                style = CozeTokens.Typography.base16Medium,
                color = ExtensionTheme.primaryText,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // A count of zero or below shows the unbound message.
            Text(
                text = if (summary.agentCount > 0) "该插件已绑定 ${summary.agentCount} 个 Agent" else "该插件暂未绑定 Agent",
                style = CozeTokens.Typography.mini13,
                color = ExtensionTheme.tertiaryText,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

@Composable
fun ExtensionAgentAvatar(
    agent: ExtensionAgent,
    icons: ExtensionStoreIcons,
    renderAgentImage: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Trimming means a whitespace-only URL takes the fallback branch, and any other URL reaches
    // the renderer without surrounding spaces.
    val avatarUrl = agent.avatarUrl.trim()
    androidx.compose.foundation.layout.Box(
        modifier =
        modifier
            .size(40.dp)
            .clip(CircleShape)
            .background(ExtensionTheme.purpleBackground),
        contentAlignment = androidx.compose.ui.Alignment.Center,
    ) {
        if (avatarUrl.isBlank()) {
            ExtensionAgentAvatarFallback(
                icons = icons,
            )
        } else {
            // The empty placeholder leaves only the purple circle visible while the image loads.
            // The fallback icon is drawn only when there is no URL.
            renderAgentImage(
                avatarUrl,
                Modifier
                    .fillMaxSize()
                    .clip(CircleShape),
                {},
            )
        }
    }
}
