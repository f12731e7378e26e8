package com.elroren.feature.extension

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.elroren.domain.extension.ExtensionAgent
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTokens

// Lays out one agent row: avatar, name and description, and the action button
// or buttons that depend on whether the agent is bound.
@Composable
private fun ExtensionAgentManagementRow(
    agent: ExtensionAgent,
    mutationKey: String?,
    isSelected: Boolean,
    describeRemoveButton: Boolean,
    icons: ExtensionStoreIcons,
    mode: ExtensionAgentSurfaceMode,
    avatarContent: @Composable (imageUrl: String, modifier: Modifier, placeholder: @Composable () -> Unit) -> Unit,
    onItemClick: (ExtensionAgent) -> Unit,
    onBindingChange: (ExtensionAgent, Boolean) -> Unit,
) {
    // A 68dp height minus 10dp padding on each side leaves 48dp for the content.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(68.dp)
            .padding(10.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ExtensionAgentAvatar(agent, icons, avatarContent)
        // Weight 1f gives the text whatever width is left after the avatar and the fixed 72dp
        // buttons, and long text ellipsizes to one line.
        Column(
            modifier = Modifier.weight(1f),
        ) {
            Text(
                text = agent.name,
                style = CozeTokens.Typography.base16,
                color = ExtensionTheme.primaryText,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Text(
                text = agent.description.ifBlank { "暂无介绍" },
                modifier = Modifier.padding(top = 4.dp),
                style = CozeTokens.Typography.sm14,
                color = ExtensionTheme.mutedText,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        // The action area depends on two things: whether the agent is bound and the surface mode.
        // A bound agent gets "use" only in Picker mode, or "use" plus "remove" otherwise. An
        // unbound agent always gets "add".
        if (agent.bound) {
            if (mode == ExtensionAgentSurfaceMode.Picker) {
                CozeButton(
                    onClick = { onItemClick(agent) },
                    modifier = Modifier.width(72.dp),
                    variant = ButtonVariant.Secondary,
                    size = ButtonSize.Small,
                    contentPadding = PaddingValues(horizontal = 12.dp),
                    loading = isAgentBindingLoading(mutationKey, agent.id),
                    enabled = mutationKey == null,
                    shape = RoundedCornerShape(10.dp),
                ) {
                    Text("去使用")
                }
            } else {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The 48dp clickable box wraps 32dp of visible content, so the touch target is
                    // larger than the label.
                    Box(
                        modifier = Modifier
                            .height(48.dp)
                            .semantics { contentDescription = agent.name }
                            .cozeClickable(
                                enabled = mutationKey == null,
                                role = Role.Button,
                                onClick = { onItemClick(agent) },
                            )
                            .padding(horizontal = 12.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        Row(
                            modifier = Modifier.height(32.dp),
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(
                                text = "去使用",
                                style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                                color = ExtensionTheme.mutedText,
                            )
                            // The icon has no description because the text beside it already
                            // carries the meaning.
                            Icon(icons.chevronRight, contentDescription = null, modifier = Modifier.size(16.dp), tint = ExtensionTheme.mutedText)
                        }
                    }
                    Divider(
                        modifier = Modifier
                            .width(1.dp)
                            .height(12.dp),
                        color = ExtensionTheme.border,
                    )
                    CozeButton(
                        onClick = { onBindingChange(agent, false) },
                        modifier = Modifier
                            .width(72.dp)
                            .testTag("extension-agent-manager-remove-button")
                            .then(
                                if (describeRemoveButton) {
                                    Modifier.semantics { contentDescription = "移除" }
                                } else {
                                    Modifier
                                }
                            ),
                        variant = ButtonVariant.Secondary,
                        size = ButtonSize.Small,
                        contentPadding = PaddingValues(horizontal = 12.dp),
                        loading = isAgentBindingLoading(mutationKey, agent.id),
                        enabled = mutationKey == null,
                        shape = RoundedCornerShape(10.dp),
                    ) {
                        Text("移除")
                    }
                }
            }
        } else {
            CozeButton(
                onClick = { onBindingChange(agent, true) },
                modifier = Modifier.width(72.dp),
                variant = ButtonVariant.Outline,
                size = ButtonSize.Small,
                contentPadding = PaddingValues(horizontal = 12.dp),
                loading = isAgentBindingLoading(mutationKey, agent.id),
                enabled = mutationKey == null && !isSelected,
            ) {
                Text("添加")
            }
        }
    }
}
