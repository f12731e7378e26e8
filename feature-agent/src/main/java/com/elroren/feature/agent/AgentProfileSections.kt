/*
 * Builds the "capabilities and resources" section of an agent profile as a list of tappable rows.
 * `AgentProfileResourcesSection` asks `agentProfileResourcesPresentation` which rows apply, then
 * collects one `AgentProfileResourceItem` per enabled row in a fixed order. It hands each item to
 * `AgentProfileResourceRow`, inside an `AgentProfileSection` card. Each row's click handler,
 * trailing text, alpha and accessibility semantics are all derived from its item, so a null
 * `onClick` is how a row becomes non-interactive.
 */
package com.elroren.feature.agent

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.device.AgentModelConfig
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTokens

/**
 * Applied to both the top and bottom of every resource row, so a row's height is the content
 * height plus twice this value.
 */
val AgentProfileResourceRowVerticalPadding = 11.dp

@Composable
fun AgentProfileResourcesSection(
    icons: AgentProfileIcons,
    profile: AgentProfileData,
    permissionModeSwitching: Boolean,
    config: AgentModelConfig?,
    modelConfigLoading: Boolean,
    modelSwitching: Boolean,
    modelSettingsLocked: Boolean,
    onOpenSkills: () -> Unit,
    onOpenPlugins: () -> Unit,
    onOpenMcp: () -> Unit,
    onOpenAuthorizedFolders: () -> Unit,
    onOpenChannels: () -> Unit,
    onOpenProjects: () -> Unit,
    onOpenPermissionMode: () -> Unit,
    onOpenModelSettings: () -> Unit,
) {
    // A null presentation means the profile cannot open resources and is not deleted, and the
    // early return then emits nothing at all.
    val presentation = agentProfileResourcesPresentation(
        canOpenResources = profile.canOpenResources,
        disabled = profile.isDeleted,
        readOnly = profile.readOnly,
        isCloud = profile.isCloud,
        isLocal = profile.isLocal,
        isThirdPartyAgent = profile.isThirdPartyAgent,
        supportsPermissionMode = profile.supportsPermissionMode,
    ) ?: return
    // Deleted profiles still reach this point. Their rows are built with a null `onClick` and the
    // disabled flag, so they render dimmed rather than being hidden.
    val disabled = profile.isDeleted
    val items = buildList {
        // Plugins, skills and MCP always appear in the order Plugins, Skills, Mcp. Each is
        // included only when its presentation flag is set.
        agentProfileExtensionResourceOrder(presentation).forEach { resource ->
            when (resource) {
                AgentProfileExtensionResource.Plugins -> add(
                    agentProfilePluginResourceItem(icons, disabled, onOpenPlugins),
                )

                AgentProfileExtensionResource.Skills -> add(
                    AgentProfileResourceItem(
                        icons.libraryBig,
                        "技能",
                        "Agent 可以使用的多个技能",
                        onClick = if (disabled) null else onOpenSkills,
                        testTag = "agent-profile-resource-skills",
                        disabled = disabled,
                    ),
                )

                AgentProfileExtensionResource.Mcp -> add(
                    agentProfileMcpResourceItem(icons, disabled, onOpenMcp),
                )
            }
        }
        // The rows after the extension resources are appended in a fixed order: authorized
        // folders, permission mode, channels, model settings, then projects.
        if (presentation.authorizedFolders) {
            add(
                AgentProfileResourceItem(
                    icons.shieldCheck,
                    "已授权文件夹",
                    "管理 Agent 可操作的个人电脑文件夹",
                    onClick = if (disabled) null else onOpenAuthorizedFolders,
                    testTag = "agent-profile-resource-authorized-folders",
                    disabled = disabled,
                ),
            )
        }
        // The permission mode row ignores the deleted flag. It is clickable only when there is at
        // least one permission mode option and no switch is in progress, and its trailing text
        // shows a switching label instead of the current mode during a switch.
        if (presentation.permissionMode) {
            add(
                AgentProfileResourceItem(
                    icons.lock,
                    "授权模式",
                    "控制本地 Agent 对应的权限范围",
                    onClick = if (profile.permissionModeOptions.isNotEmpty() && !permissionModeSwitching) onOpenPermissionMode else null,
                    testTag = "agent-profile-resource-permission-mode",
                    trailingText = if (permissionModeSwitching) "切换中" else profile.permissionModeLabel,
                ),
            )
        }
        if (presentation.channels) {
            add(
                AgentProfileResourceItem(
                    icons.plug,
                    "渠道",
                    "连接不同的聊天产品，帮助你的 Agent 触达用户",
                    onClick = if (disabled) null else onOpenChannels,
                    testTag = "agent-profile-resource-channels",
                    disabled = disabled,
                ),
            )
        }
        // Whether the row is clickable comes from `agentProfileModelSettingsClickable`, while its
        // dimmed look comes from the separate `agentProfileModelSettingsDisabled`. The two can
        // therefore differ.
        if (presentation.modelSettings) {
            val modelSettingsEnabled = agentProfileModelSettingsClickable(
                config,
                modelConfigLoading,
                modelSwitching,
                disabled,
            )
            // Branch order matters: loading wins over switching, which wins over the model label.
            // For example, with loading false, switching true and a selected model, the row shows
            // the switching label, not the model name.
            val modelTrailingText = when {
                modelConfigLoading -> "加载中"
                modelSwitching -> "切换中"
                // This matches only a non-null config with a non-null model list in which no model
                // is selected. `any` also returns false for an empty list, so an empty model list
                // lands here too.
                config?.models?.any { it.selected } == false -> "Auto"
                // Reached when models are null or some model is selected. The selected model's
                // `displayName` is shown, and a null config or null `selectedModel` falls through
                // to the "no models available" label.
                config?.selectedModel != null -> config.selectedModel?.displayName
                else -> "暂无可用模型"
            }
            add(
                AgentProfileResourceItem(
                    icons.boxes,
                    "模型设置",
                    "设置 Agent 使用的模型",
                    onClick = if (modelSettingsEnabled) onOpenModelSettings else null,
                    testTag = "agent-profile-resource-model-settings",
                    trailingText = modelTrailingText,
                    disabled = agentProfileModelSettingsDisabled(disabled, modelSettingsLocked),
                    trailingIcon = if (config?.models?.isNotEmpty() == true) icons.chevronsUpDown else null,
                ),
            )
        }
        if (presentation.projects) {
            add(
                AgentProfileResourceItem(
                    icons.box,
                    "参与的项目",
                    "查询 Agent 所参与的全部关联项目信息",
                    onClick = if (disabled) null else onOpenProjects,
                    testTag = "agent-profile-resource-projects",
                    disabled = disabled,
                ),
            )
        }
    }
    // The section header is emitted only if at least one row was collected, so a profile with
    // every flag off shows no empty card.
    if (items.isNotEmpty()) AgentProfileSection(
        title = "能力与资源",
        testTag = "agent-profile-resources-section",
    ) {
        // Rows render in the order they were added to `items` above.
        items.forEach { item -> AgentProfileResourceRow(icons, item) }
    }
}

@Composable
private fun AgentProfileResourceRow(
    icons: AgentProfileIcons,
    item: AgentProfileResourceItem,
) {
    // The outer column takes the full width. All styling and interaction live on the inner row.
    Column(Modifier.fillMaxWidth()) {
        // Modifier order is significant. Alpha dims everything drawn by the row, and the clickable
        // is placed before the padding so the press highlight and touch target cover the padded
        // area.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .testTag(item.testTag)
                .graphicsLayer(alpha = agentProfileResourceItemAlpha(item.disabled))
                .semantics {
                    // Screen readers get one merged description built from the title, description,
                    // trailing text and enabled state, instead of reading each child text
                    // separately.
                    contentDescription = agentProfileResourceItemDescription(
                        item.title,
                        item.description,
                        item.trailingText,
                        item.disabled,
                        item.onClick != null,
                    )
                    stateDescription = agentProfileResourceItemStateDescription(
                        item.disabled,
                        item.onClick != null,
                    )
                    // The same role from `getSemanticRole` is given both here and to
                    // `cozeClickable`, so the announced role matches the click behavior.
                    getSemanticRole(item)?.let { role = it }
                    if (item.disabled) {
                        // Marks the node as disabled for accessibility, independently of whether
                        // `onClick` is null.
                        disabled()
                    }
                }
                .cozeClickable(
                    enabled = item.onClick != null,
                    color = AgentProfilePressedBackground,
                    role = getSemanticRole(item),
                ) { item.onClick?.invoke() }
                .padding(
                    start = CozeTokens.Spacing.s4,
                    top = AgentProfileResourceRowVerticalPadding,
                    end = CozeTokens.Spacing.s3,
                    bottom = AgentProfileResourceRowVerticalPadding,
                ),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The decorative icons in this row pass a null `contentDescription` because the row's
            // semantics already describe it.
            Icon(
                imageVector = item.icon,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = AgentProfilePrimaryText,
            )
            // The weighted column takes all space left after the leading icon and the trailing
            // content. Title and description are each limited to one ellipsized line.
            Column(Modifier.weight(1f)) {
                Text(
                    item.title,
                    color = AgentProfilePrimaryText,
                    style = CozeTokens.Typography.base16,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Text(
                    item.description,
                    modifier = Modifier.padding(top = 2.dp),
                    color = AgentProfileTertiaryText,
                    style = CozeTokens.Typography.sm14,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            // `let` returns the Unit from `Row`, which is non-null. The elvis branch therefore
            // runs only when `trailingText` is null, so the chevron and trailing text never appear
            // together. The `else Unit` gives the `if` expression a value when there is no
            // chevron.
            item.trailingText?.let { trailingText ->
                Row(
                    horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        trailingText,
                        color = AgentProfileMutedText,
                        style = CozeTokens.Typography.sm14,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    item.trailingIcon?.let { trailingIcon ->
                        Icon(
                            imageVector = trailingIcon,
                            contentDescription = null,
                            modifier = Modifier.size(20.dp),
                            tint = AgentProfileMutedText,
                        )
                    }
                }
            } ?: if (item.showChevron) Icon(
                icons.chevronRight,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = AgentProfileTertiaryText,
            ) else Unit
        }
    }
}

/**
 * Wraps a titled group of rows. The title sits above an `AgentProfileList` that holds the caller's
 * content, and the column's semantics get a description derived from the title.
 */
@Composable
private fun AgentProfileSection(
    title: String,
    testTag: String,
    content: @Composable () -> Unit,
) {
    Column(
        Modifier
            .fillMaxWidth()
            .testTag(testTag)
            .semantics {
                contentDescription = agentProfileSectionDescription(title)
            }
            .padding(start = CozeTokens.Spacing.s4, top = CozeTokens.Spacing.s6, end = CozeTokens.Spacing.s4),
    ) {
        Text(
            title,
            modifier = Modifier.padding(start = CozeTokens.Spacing.s1, bottom = CozeTokens.Spacing.s2),
            color = AgentProfileTertiaryText,
            style = CozeTokens.Typography.sm14,
        )
        AgentProfileList { content() }
    }
}

/**
 * Emits the extension resources in the fixed order Plugins, Skills, Mcp, skipping any whose flag
 * is false. For example, skills on and plugins off gives [Skills] or [Skills, Mcp].
 */
internal fun agentProfileExtensionResourceOrder(
    presentation: AgentProfileResourcesPresentation,
): List<AgentProfileExtensionResource> = buildList {
    if (presentation.plugins) add(AgentProfileExtensionResource.Plugins)
    if (presentation.skills) add(AgentProfileExtensionResource.Skills)
    if (presentation.mcp) add(AgentProfileExtensionResource.Mcp)
}


/**
 * Returns null only when resources cannot be opened and the profile is not deleted. Otherwise it
 * builds the flags from the profile's state.
 */
internal fun agentProfileResourcesPresentation(
    canOpenResources: Boolean,
    disabled: Boolean,
    readOnly: Boolean,
    isCloud: Boolean,
    isLocal: Boolean,
    isThirdPartyAgent: Boolean,
    supportsPermissionMode: Boolean,
): AgentProfileResourcesPresentation? {
    if (!canOpenResources && !disabled) return null
    // Arguments are positional. The first is always true and the second always false. Each of the
    // others is false for a read-only profile, so a read-only profile leaves only the first flag
    // on. One flag needs not-deleted, local and permission-mode support together, another needs
    // neither cloud nor local, and two more exclude third-party agents.
    return AgentProfileResourcesPresentation(
        true,
        false,
        !disabled && !readOnly && isLocal && supportsPermissionMode,
        !readOnly && !isCloud && !isLocal,
        !readOnly,
        !readOnly,
        !readOnly && !isThirdPartyAgent,
        !readOnly && !isThirdPartyAgent,
    )
}

/**
 * A row counts as a button if it is clickable or shows a chevron. A disabled row with no chevron
 * and no handler gets no role at all.
 */
private fun getSemanticRole(item: AgentProfileResourceItem): Role? =
    if (item.onClick != null || item.showChevron) Role.Button else null
