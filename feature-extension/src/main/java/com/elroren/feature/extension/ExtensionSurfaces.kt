package com.elroren.feature.extension

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import com.elroren.domain.extension.ExtensionConnector
import com.elroren.domain.extension.ExtensionConnectorType
import com.elroren.domain.extension.ExtensionSummary
import com.elroren.ui.architecture.diagnostics.ActionDescriptor
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.foundation.CozeDialog
import com.elroren.ui.components.foundation.CozePlatformBackHandler
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.insets.cozeStatusBarsPadding
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.platform.LocalCozePlatformHostActions
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.launch

internal const val EXTENSION_AGENT_MANAGER_PANEL_TEST_TAG = "extension-agent-manager-panel"

internal const val EXTENSION_AGENT_MANAGER_LIST_TEST_TAG = "extension-agent-manager-list"

internal const val EXTENSION_AGENT_MANAGER_REMOVE_BUTTON_TEST_TAG = "extension-agent-manager-remove-button"

private const val EXTENSION_DETAIL_SKELETON_ROW_COUNT = 3

internal const val PLUGIN_CONNECTOR_FALLBACK_DESCRIPTION = "为 Agent 提供该插件的工具调用能力"

internal const val PLUGIN_DETAIL_COLLAPSED_SKILL_COUNT = 5

private val ExtensionPreviewSaveAction = ActionDescriptor(
    "extension",
    "extension_store",
    "save_preview",
    "extension_preview_save",
)

/**
 * Detail body for one plugin or MCP extension, with a scrolling content column above a fixed
 * action bar. When hideActions is true the action bar is removed and the preview image cannot be
 * opened. Recommended queries are also hidden then, though their section still renders.
 */
@Composable
internal fun ExtensionDetailContent(
    item: ExtensionSummary,
    type: String,
    icons: ExtensionStoreIcons,
    resolver: ExtensionBenefitPresentationResolver?,
    mutationInProgress: Boolean,
    isPersonalSpace: Boolean = false,
    cloudPhoneSetupRequired: Boolean = false,
    cloudPhonePluginStatus: CloudPhonePluginStatus? = null,
    renderIcon: @Composable (url: String, modifier: Modifier, fallback: @Composable () -> Unit) -> Unit,
    renderExtensionPreviewImage: @Composable (url: String, modifier: Modifier, fallback: @Composable () -> Unit) -> Unit,
    actionExecution: ActionExecutionContract? = null,
    connectedConnectorKeys: Set<String>,
    queryPrefill: String?,
    errorMessage: String?,
    onPromptClick: (String) -> Unit,
    onConnectorClick: (ExtensionConnector) -> Unit,
    onInstallChange: (Boolean) -> Unit,
    onPrimaryActionClick: (String) -> Unit,
    onReconnect: () -> Unit,
    onReauthorize: () -> Unit,
    onManageAgents: () -> Unit,
    onCloudPhoneAlert: () -> Unit = {},
    onAddCloudPhone: () -> Unit = {},
    cloudPhoneDeviceName: String? = null,
    cloudPhoneDeviceExists: Boolean = false,
    cloudPhoneDeviceLoading: Boolean = false,
    onCloudPhoneMore: () -> Unit = {},
    targetAgentBound: Boolean?,
    hideActions: Boolean = false,
    primaryActionVisuallyDisabled: Boolean = false,
    onServiceInfoClick: (String) -> Unit = {},
) {
    // The match is a case-sensitive substring test: any type string containing "MCP" takes the MCP
    // layout and every other string takes the plugin layout. Most sections below branch on this
    // flag.
    val isMcp = type.contains("MCP")
    val capability = if (isMcp) ExtensionCapability.Mcp else ExtensionCapability.Plugin
    val primaryAction = item.detailPrimaryAction(
        capability = capability,
        targetAgentBound = targetAgentBound,
        isPersonalSpace = isPersonalSpace,
    )
    // The cloud phone label replaces the computed label only when all three conditions hold. The
    // same label is later passed to onPrimaryActionClick, so callers see this replacement and not
    // primaryAction.label.
    val primaryActionLabel = if (item.isCloudPhone && cloudPhoneSetupRequired && primaryAction.kind == ExtensionPrimaryActionKind.Add) {
        "添加云手机"
    } else {
        primaryAction.label
    }
    // Always false for MCP. For plugins it keeps the primary button enabled and styled as
    // secondary even when it otherwise would be disabled.
    val desktopConnectionBlocked = !isMcp && requiresDesktopConnection(item)
    // All four flags are keyed on item.id, so opening a different extension resets expansion,
    // preview and saving state instead of carrying it over.
    var showMoreSkills by rememberSaveable(item.id) { mutableStateOf(false) }
    var showMoreTools by rememberSaveable(item.id) { mutableStateOf(false) }
    var previewImageVisible by rememberSaveable(item.id) { mutableStateOf(false) }
    var previewImageSaving by rememberSaveable(item.id) { mutableStateOf(false) }
    val previewImageScope = rememberCoroutineScope()
    val saveImageToAlbum = LocalCozePlatformHostActions.current.saveImageToAlbum
    // The codes are compared without case, and only the first matching entry counts. A missing
    // entry becomes an empty string.
    val developer = item.showInfos.firstOrNull { it.code.equals("developer", ignoreCase = true) }?.value.orEmpty()
    val version = item.showInfos.firstOrNull { it.code.equals("version", ignoreCase = true) }?.value.orEmpty()
    // Blank parts are dropped before joining. For example, developer "Acme" with version "2.1"
    // gives "Acme v2.1", and developer "Acme" with a blank version gives just "Acme". Both blank
    // gives "", which hides that part of the metadata row.
    val metadataText = listOfNotNull(developer.takeIf { it.isNotBlank() }, version.takeIf { it.isNotBlank() }?.let { "v$it" }).joinToString(" ")
    val panelMetadataText = extensionDetailPanelMetadataLabel(item.panels)

    Column(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp),
        ) {
            Row(modifier = Modifier.fillMaxWidth().padding(top = 20.dp), verticalAlignment = Alignment.CenterVertically) {
                // MCP items get no brand color and the plug fallback icon. Plugins get a color
                // derived from the item and the puzzle icon.
                ExtensionAvatar(
                    item,
                    72.dp,
                    15.dp,
                    icons,
                    Modifier.border(
                        width = 0.5.dp,
                        color = CozeTheme.colorScheme.alphaBlack95,
                        shape = RoundedCornerShape(15.dp),
                    ),
                    if (isMcp) null else pluginBrandColor(pluginBrandColorSeed(item)),
                    if (isMcp) icons.plug else icons.puzzle,
                    renderIcon,
                )
                Column(modifier = Modifier.weight(1f).padding(start = 16.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            item.name,
                            modifier = Modifier.weight(1f, fill = false),
                            style = CozeTokens.Typography.lg18Medium,
                            color = ExtensionTheme.primaryText,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                    ExtensionDetailHeaderDescription(item.id, item.description, isMcp)
                    // Plugins only. The row appears when at least one of the three parts has
                    // content, so it is never rendered empty.
                    if (!isMcp && (panelMetadataText.isNotEmpty() || item.category.isNotBlank() || metadataText.isNotBlank())) {
                        Row(modifier = Modifier.fillMaxWidth().padding(top = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                            if (panelMetadataText.isNotEmpty()) {
                                Icon(
                                    imageVector = icons.panel,
                                    contentDescription = null,
                                    modifier = Modifier.size(14.dp),
                                    tint = ExtensionTheme.tertiaryText,
                                )
                                Text(
                                    panelMetadataText,
                                    style = CozeTokens.Typography.xs12,
                                    color = ExtensionTheme.tertiaryText,
                                    modifier = Modifier.weight(1f, fill = false).padding(start = 4.dp),
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis,
                                )
                            }
                            // Dividers go only between parts that are both present, so no leading
                            // or trailing divider appears when a part is missing.
                            if (panelMetadataText.isNotEmpty() && item.category.isNotBlank()) ExtensionDetailMetadataDivider()
                            if (item.category.isNotBlank()) {
                                Text(
                                    item.category,
                                    style = CozeTokens.Typography.xs12,
                                    color = ExtensionTheme.tertiaryText,
                                    modifier = Modifier.weight(1f, fill = false),
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis,
                                )
                            }
                            // This divider needs metadata on its right and at least one earlier
                            // part on its left.
                            if ((panelMetadataText.isNotEmpty() || item.category.isNotBlank()) && metadataText.isNotBlank()) ExtensionDetailMetadataDivider()
                            if (metadataText.isNotBlank()) {
                                Text(
                                    metadataText,
                                    style = CozeTokens.Typography.xs12,
                                    color = ExtensionTheme.tertiaryText,
                                    modifier = Modifier.weight(1f, fill = false),
                                    maxLines = 1,
                                    overflow = TextOverflow.Ellipsis,
                                )
                            }
                        }
                    }
                    Row(
                        modifier = Modifier.padding(top = 4.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // A resolver takes over benefit display entirely. Without one, only the
                        // first benefit limit is shown as a tag and the rest are ignored.
                        if (resolver != null) {
                            ExtensionPluginBenefitIndicator(item, resolver, Modifier)
                        } else {
                            val benefitLimit = item.benefitLimits.firstOrNull()
                            if (benefitLimit != null) {
                                ExtensionBenefitTag(benefitLimit, icons.crown, Modifier)
                            }
                        }
                        val mcpConnectionStatus = item.mcpConnectionStatus
                        // The chain sets tag precedence: cloud phone status, then MCP connection
                        // status, then connected, then connection required. Only one tag is shown.
                        if (item.isCloudPhone && cloudPhonePluginStatus != null) {
                            ExtensionCloudPhoneStatusTag(cloudPhonePluginStatus, Modifier)
                        } else if (isMcp && mcpConnectionStatus != null) {
                            ExtensionMcpConnectionStatusTag(mcpConnectionStatus)
                        } else if (item.connected) {
                            ExtensionDetailConnectedTag()
                        } else if (!isMcp && item.connectionRequired && !item.connected) {
                            ExtensionDetailConnectionRequiredTag()
                        }
                    }
                }
            }
            Divider(
                modifier = Modifier.padding(top = 16.dp),
                color = ExtensionTheme.border,
                thickness = 0.5.dp,
            )

            if (item.useCasePrompts.isNotEmpty()) {
                // The prompt section stays visible for MCP items and when actions are hidden. Only
                // the clickable queries are suppressed in those cases.
                ExtensionRecommendQueriesSection(
                    isMcp = isMcp,
                    useCasePrompts = item.useCasePrompts,
                    queryPrefill = queryPrefill,
                    onPromptClick = onPromptClick,
                    showQueries = !hideActions && !isMcp,
                )
            }
            if (!isMcp && item.skills.isNotEmpty()) {
                ExtensionDetailSectionTitle("技能")
                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    // The expand toggle below appears only when there are more skills than
                    // PLUGIN_DETAIL_COLLAPSED_SKILL_COUNT.
                    visiblePluginDetailSkills(item.skills, showMoreSkills).forEach { skill ->
                        Surface(
                            modifier = Modifier.fillMaxWidth(),
                            shape = RoundedCornerShape(8.dp),
                            color = ExtensionTheme.subtleSurface,
                        ) {
                            Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                                Box(
                                    modifier = Modifier.size(32.dp).clip(RoundedCornerShape(8.dp)).background(ExtensionTheme.skillIconBackground),
                                    contentAlignment = Alignment.Center,
                                ) {
                                    Icon(CozeIcons.libraryBig, null, tint = ExtensionTheme.skillIconText, modifier = Modifier.size(18.dp))
                                }
                                Column(modifier = Modifier.weight(1f).padding(start = 10.dp)) {
                                    Row(verticalAlignment = Alignment.CenterVertically) {
                                        Text(skill.name, modifier = Modifier.weight(1f, fill = false), style = CozeTokens.Typography.mini13.copy(fontWeight = FontWeight.Medium), color = ExtensionTheme.primaryText, maxLines = 1, overflow = TextOverflow.Ellipsis)
                                        ExtensionDetailInlineGreyTag("插件内置", modifier = Modifier.padding(start = 6.dp))
                                    }
                                    if (skill.description.isNotBlank()) {
                                        Text(skill.description, color = ExtensionTheme.mutedText, maxLines = 2, overflow = TextOverflow.Ellipsis, style = CozeTokens.Typography.xs12)
                                    }
                                }
                            }
                        }
                    }
                    // With exactly PLUGIN_DETAIL_COLLAPSED_SKILL_COUNT skills or fewer, no toggle
                    // is shown.
                    if (item.skills.size > PLUGIN_DETAIL_COLLAPSED_SKILL_COUNT) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .cozeClickable { showMoreSkills = !showMoreSkills }
                                .padding(vertical = 4.dp)
                                .semantics {
                                    // The accessibility description mirrors the visible label so
                                    // screen readers announce the current toggle action.
                                    contentDescription = if (showMoreSkills) "收起" else "展开更多"
                                },
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(if (showMoreSkills) "收起" else "展开更多", color = ExtensionTheme.secondaryText, style = CozeTokens.Typography.xs12)
                            Icon(if (showMoreSkills) CozeIcons.chevronUp else CozeIcons.chevronDown, null, tint = ExtensionTheme.secondaryText, modifier = Modifier.padding(start = 4.dp).size(16.dp))
                        }
                    }
                }
            }
            // Plugin Connectors (插件连接器分组)
            if (!isMcp && item.connectors.isNotEmpty()) {
                // Group keys must equal the titles listed next exactly. Connectors whose
                // groupTitle is anything else are never rendered.
                val groups = item.connectors.groupBy { it.groupTitle }
                // The fixed list sets display order, MCP group first. A title with no connectors
                // is skipped without a heading.
                listOf("MCP", "其他").forEach { groupTitle ->
                    val connectors = groups[groupTitle] ?: return@forEach
                    ExtensionDetailSectionTitle(groupTitle)
                    Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp), color = ExtensionTheme.subtleSurface) {
                        Column {
                            connectors.forEachIndexed { index, connector ->
                                val isConnected = connector.connected || (item.id + "|" + connector.name) in connectedConnectorKeys
                                Row(
                                    modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp),
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    Box(
                                        modifier = Modifier.size(28.dp).clip(RoundedCornerShape(6.dp)).background(ExtensionTheme.surface),
                                        contentAlignment = Alignment.Center,
                                    ) {
                                        val connectorIcon = if (connector.connectorType == ExtensionConnectorType.Mcp) CozeIcons.unplug else icons.plug
                                        Icon(connectorIcon, null, tint = ExtensionTheme.mutedText, modifier = Modifier.size(16.dp))
                                    }
                                    Column(modifier = Modifier.weight(1f).padding(horizontal = 8.dp)) {
                                        Row(
                                            modifier = Modifier.testTag(ExtensionStoreTestTags.connectorTitle(item.id, connector.name)),
                                            horizontalArrangement = Arrangement.spacedBy(6.dp),
                                            verticalAlignment = Alignment.CenterVertically,
                                        ) {
                                            Text(connector.name, modifier = Modifier.weight(1f, fill = false), style = CozeTokens.Typography.mini13.copy(fontWeight = FontWeight.Medium), color = ExtensionTheme.primaryText, maxLines = 1, overflow = TextOverflow.Ellipsis)
                                            if (isConnected) ExtensionDetailInlineGreyTag("已连接")
                                        }
                                        Text(
                                            connector.description.ifBlank { PLUGIN_CONNECTOR_FALLBACK_DESCRIPTION },
                                            modifier = Modifier.padding(top = 2.dp),
                                            color = ExtensionTheme.mutedText,
                                            style = CozeTokens.Typography.xs12,
                                        )
                                    }
                                    // The connect button needs all three conditions: not
                                    // connected, connectable, and a non-null authMode. Otherwise
                                    // the row is informational only.
                                    if (!isConnected && connector.connectable && connector.authMode != null) {
                                        // In dark theme the input color is scaled to 30% of its
                                        // own alpha, so an alpha of 1.0 becomes 0.3.
                                        val buttonBackground = if (CozeTheme.isDark) {
                                            CozeTheme.colorScheme.input.copy(alpha = CozeTheme.colorScheme.input.alpha * 0.3f)
                                        } else {
                                            CozeTokens.ShadcnCustom.backgroundDarkInput30
                                        }
                                        CozeButton(
                                            modifier = Modifier
                                                .width(CozeTokens.Spacing.app(66))
                                                .testTag(ExtensionStoreTestTags.connector(item.id, connector.name)),
                                            variant = ButtonVariant.Outline,
                                            size = ButtonSize.Small,
                                            height = CozeTokens.Spacing.app(32),
                                            contentPadding = PaddingValues(horizontal = CozeTokens.Spacing.app(10)),
                                            shape = RoundedCornerShape(CozeTokens.Spacing.app(8)),
                                            containerColor = buttonBackground,
                                            borderColor = buttonBackground,
                                            onClick = { onConnectorClick(connector) },
                                        ) {
                                            Text("连接", style = CozeTokens.Typography.xs12)
                                        }
                                    }
                                }
                                // Dividers separate rows only. None is drawn after the last
                                // connector in a group.
                                if (index < connectors.lastIndex) {
                                    Divider(modifier = Modifier.padding(horizontal = 14.dp), color = ExtensionTheme.border, thickness = 0.5.dp)
                                }
                            }
                        }
                    }
                }
                // The error text is shown only in this connectors branch. The polite live region
                // lets screen readers announce it when it appears without interrupting.
                if (errorMessage != null) {
                    Text(errorMessage, modifier = Modifier.padding(top = 10.dp).semantics { liveRegion = LiveRegionMode.Polite }, color = ExtensionTheme.destructiveText, style = CozeTokens.Typography.sm14)
                }
            } else if (!isMcp && item.connectorGroups.isNotEmpty()) {
                ExtensionDetailSectionTitle("应用连接")
                Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    item.connectorGroups.forEach { group ->
                        Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp), color = ExtensionTheme.subtleSurface) {
                            Column(modifier = Modifier.padding(14.dp)) {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    Icon(icons.plug, null, tint = ExtensionTheme.infoText, modifier = Modifier.size(18.dp))
                                    Text(group.title, style = CozeTokens.Typography.base16Medium, color = ExtensionTheme.primaryText, modifier = Modifier.padding(start = 8.dp))
                                }
                                Text(group.items.joinToString(" · "), style = CozeTokens.Typography.mini13, color = ExtensionTheme.mutedText, modifier = Modifier.padding(top = 8.dp))
                            }
                        }
                    }
                }
            }
            // Plugin Tools summary (共 N 个可用工具)
            if (!isMcp && item.toolCount > 0) {
                ExtensionDetailSectionTitle("可用工具")
                Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp), color = ExtensionTheme.subtleSurface) {
                    Row(modifier = Modifier.padding(horizontal = 14.dp, vertical = 12.dp), verticalAlignment = Alignment.CenterVertically) {
                        Box(modifier = Modifier.size(32.dp).clip(RoundedCornerShape(10.dp)).background(ExtensionTheme.blueBackground), contentAlignment = Alignment.Center) {
                            Icon(icons.box, null, tint = ExtensionTheme.infoText, modifier = Modifier.size(18.dp))
                        }
                        Text("共 ${item.toolCount} 个可用工具", modifier = Modifier.padding(start = 10.dp), style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium), color = ExtensionTheme.primaryText)
                    }
                }
            }

            // A preview image takes priority. The panel name list shows only when the URL is
            // blank, and previewText is the fallback only when there is neither an image nor
            // panels.
            if (!isMcp && (item.previewImageUrl.isNotBlank() || item.panels.isNotEmpty())) {
                ExtensionDetailSectionTitle("预览面板")
                if (item.previewImageUrl.isBlank()) {
                    Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(14.dp), color = ExtensionTheme.subtleSurface) {
                        Column(modifier = Modifier.padding(14.dp)) {
                            item.panels.forEach { panel ->
                                Row(modifier = Modifier.padding(vertical = 3.dp), verticalAlignment = Alignment.CenterVertically) {
                                    Box(
                                        modifier = Modifier.size(24.dp).clip(RoundedCornerShape(8.dp)).background(ExtensionTheme.surface),
                                        contentAlignment = Alignment.Center,
                                    ) {
                                        Icon(icons.panel, null, tint = ExtensionTheme.quaternaryText, modifier = Modifier.size(16.dp))
                                    }
                                    Text(panel.name, style = CozeTokens.Typography.mini13, color = ExtensionTheme.primaryText, modifier = Modifier.padding(start = 8.dp))
                                }
                            }
                        }
                    }
                } else {
                    Box(
                        modifier = Modifier.fillMaxWidth().height(196.dp).clip(RoundedCornerShape(14.dp))
                            .semantics {
                                contentDescription = "${item.name} 面板预览"
                            }
                            .clickable(enabled = !hideActions) {
                                previewImageVisible = true
                            },
                    ) {
                        renderExtensionPreviewImage(item.previewImageUrl, Modifier.fillMaxSize()) {
                            // If the image fails, a plain surface fills the preview box so its
                            // 196dp height is kept.
                            Box(modifier = Modifier.fillMaxSize().background(ExtensionTheme.surface))
                        }
                    }
                }
            } else if (!isMcp && item.previewText.isNotBlank()) {
                ExtensionDetailSectionTitle("预览面板")
                Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(14.dp), color = ExtensionTheme.subtleSurface) {
                    Column(modifier = Modifier.padding(16.dp)) {
                        Text("对话预览", style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium), color = ExtensionTheme.primaryText)
                        Text(item.previewText, style = CozeTokens.Typography.sm14, color = ExtensionTheme.mutedText, modifier = Modifier.padding(top = 8.dp))
                    }
                }
            }

            if (!isMcp && item.showInfos.isNotEmpty()) {
                ExtensionDetailSectionTitle("服务信息")
                item.showInfos.forEach { info -> ExtensionServiceInfoRow(info, onServiceInfoClick) }
            }
            // MCP items always get a service info section. When showInfos is empty it falls back
            // to fixed rows with placeholder text.
            if (isMcp) {
                // MCP Tools (MCP 源的可用工具)
                if (item.tools.isNotEmpty()) {
                    ExtensionDetailSectionTitle("可用工具")
                    Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(10.dp), color = ExtensionTheme.subtleSurface) {
                        Column {
                            visibleMcpDetailTools(item.tools, showMoreTools).forEach { tool ->
                                Row(
                                    modifier = Modifier.fillMaxWidth().padding(12.dp),
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    Box(
                                        modifier = Modifier.size(32.dp).clip(RoundedCornerShape(8.dp)).background(ExtensionTheme.skillIconBackground),
                                        contentAlignment = Alignment.Center,
                                    ) {
                                        Icon(icons.tool, null, tint = ExtensionTheme.liveText, modifier = Modifier.size(18.dp))
                                    }
                                    Column(modifier = Modifier.weight(1f).padding(start = 12.dp)) {
                                        Text(tool.name, style = CozeTokens.Typography.mini13.copy(fontWeight = FontWeight.Medium), maxLines = 1, overflow = TextOverflow.Ellipsis, color = ExtensionTheme.primaryText)
                                        Text(tool.description.ifBlank { "调用 ${item.name} 的 ${tool.name} 工具" }, maxLines = 2, overflow = TextOverflow.Ellipsis, style = CozeTokens.Typography.xs12, color = ExtensionTheme.mutedText)
                                    }
                                }
                            }
                        }
                    }
                    // The expand toggle appears only when there are more than 5 tools.
                    if (item.tools.size > 5) {
                        Row(
                            modifier = Modifier.fillMaxWidth().cozeClickable { showMoreTools = !showMoreTools }.padding(top = 8.dp),
                            horizontalArrangement = Arrangement.Center,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(if (showMoreTools) "收起" else "展开全部 ${item.tools.size} 个工具", color = ExtensionTheme.secondaryText, style = CozeTokens.Typography.mini13)
                            Icon(if (showMoreTools) CozeIcons.chevronUp else CozeIcons.chevronDown, null, tint = ExtensionTheme.secondaryText, modifier = Modifier.padding(start = 4.dp).size(16.dp))
                        }
                    }
                }
                ExtensionDetailSectionTitle("服务信息")
                if (item.showInfos.isNotEmpty()) {
                    item.showInfos.forEach { info -> ExtensionServiceInfoRow(info, onServiceInfoClick) }
                } else {
                    ExtensionServiceInfoRow("来源", item.sourceLabel.ifBlank { "暂无来源信息" })
                    ExtensionServiceInfoRow("运行位置", item.runtimeLocation.ifBlank { "暂无运行位置信息" })
                    ExtensionServiceInfoRow("连接方式", item.connectionMode.ifBlank { "无需授权" })
                }
                // The security hint is always shown for MCP, using a default warning when
                // securityHint is blank.
                Text("安全提示", modifier = Modifier.padding(top = 18.dp), style = CozeTokens.Typography.sm14, color = ExtensionTheme.mutedText)
                Text(
                    item.securityHint.ifBlank { "MCP 可能访问你发送给 Agent 的内容，并代表你调用第三方服务。请仅连接可信服务，并确认授权范围。" },
                    modifier = Modifier.padding(top = 4.dp),
                    style = CozeTokens.Typography.sm14,
                    color = ExtensionTheme.primaryText,
                )
            } else if (item.authorizationRequired) {
                Surface(
                    modifier = Modifier.fillMaxWidth().padding(top = 20.dp),
                    shape = RoundedCornerShape(10.dp),
                    color = ExtensionTheme.warningBackground,
                ) {
                    Text(
                        "该插件需要授权后使用",
                        modifier = Modifier.padding(12.dp),
                        style = CozeTokens.Typography.xs12,
                        color = ExtensionTheme.primaryText,
                    )
                }
            }
            // Bottom spacer so the last section is not flush against the action bar.
            Box(modifier = Modifier.height(24.dp))
        }
        // The action bar lives outside the scrolling column, so it stays pinned at the bottom.
        if (!hideActions) {
            Surface(color = ExtensionTheme.pageBackground, elevation = 0.dp) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .navigationBarsPadding()
                        .padding(horizontal = 20.dp, vertical = 12.dp),
                ) {
                    // The note explains why the primary button below looks secondary while staying
                    // tappable.
                    if (item.isCloudPhone && isPersonalSpace) {
                        Text(
                            "*个人空间下无法使用该插件",
                            modifier = Modifier.padding(bottom = 8.dp),
                            style = CozeTokens.Typography.xs12,
                            color = ExtensionTheme.mutedText,
                        )
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        if (item.isCloudPhone && cloudPhoneDeviceExists) {
                            val deviceName = cloudPhoneDeviceName ?: "云手机"
                            // While loading, the label carries the plugin status, or "设备处理中" when
                            // there is none, and the button is disabled.
                            val moreLabel = if (cloudPhoneDeviceLoading) {
                                "$deviceName ${cloudPhonePluginStatus?.label ?: "设备处理中"}"
                            } else {
                                "$deviceName 更多操作"
                            }
                            ExtensionDetailIconButton(!cloudPhoneDeviceLoading, moreLabel, onCloudPhoneMore) {
                                if (cloudPhoneDeviceLoading) {
                                    CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp)
                                } else {
                                    Icon(icons.more, null, tint = ExtensionTheme.primaryText, modifier = Modifier.size(18.dp))
                                }
                            }
                        }
                        // Reconnect calls onReauthorize, not onReconnect, and is disabled during a
                        // mutation.
                        if (item.shouldShowDetailReconnect()) {
                            ExtensionDetailIconButton(!mutationInProgress, "重新连接", onReauthorize) {
                                Icon(icons.plug, null, tint = ExtensionTheme.primaryText, modifier = Modifier.size(18.dp))
                            }
                        }
                        // Personal-space cloud phones and blocked desktop connections stay enabled
                        // even when the action itself is not. That way a tap still reaches
                        // onPrimaryActionClick and the routing below. Only an in-flight mutation
                        // always disables the button.
                        val primaryEnabled = !mutationInProgress && (
                            item.primaryActionEnabled(capability, isPersonalSpace) ||
                                (item.isCloudPhone && isPersonalSpace) ||
                                desktopConnectionBlocked
                            )
                        // These cases look secondary regardless of enabled state.
                        val visuallySecondary = primaryActionVisuallyDisabled || (item.isCloudPhone && isPersonalSpace) || desktopConnectionBlocked
                        val variant = if (!visuallySecondary) {
                            // An agent that is already bound gets the secondary style. Unbound
                            // (false) and unknown (null) both get the primary style.
                            if (targetAgentBound == true) ButtonVariant.Secondary else ButtonVariant.Primary
                        } else {
                            ButtonVariant.Secondary
                        }
                        val containerColor = if (!visuallySecondary) {
                            // A null container color leaves the secondary variant at its default.
                            if (targetAgentBound == true) null else ExtensionTheme.primaryText
                        } else {
                            ExtensionTheme.subtleSurface
                        }
                        CozeButton(
                            modifier = Modifier.weight(1f).then(
                                if (primaryActionVisuallyDisabled) Modifier.semantics { disabled() } else Modifier,
                            ),
                            variant = variant,
                            height = 44.dp,
                            loading = mutationInProgress,
                            enabled = primaryEnabled,
                            containerColor = containerColor,
                            onClick = {
                                onPrimaryActionClick(primaryActionLabel)
                                // Route the click by cloud phone state, authorization and install state.
                                if (item.isCloudPhone && isPersonalSpace) {
                                    // onPrimaryActionClick always runs first, then exactly one
                                    // branch runs. The personal-space alert wins over cloud phone
                                    // setup, setup wins over reauthorization, and install is
                                    // attempted only for an unknown binding on an uninstalled
                                    // plugin.
                                    onCloudPhoneAlert()
                                } else if (item.isCloudPhone && cloudPhoneSetupRequired) {
                                    onAddCloudPhone()
                                } else if (item.authorizationRequired) {
                                    onReconnect()
                                } else if (targetAgentBound == null && !isMcp && !item.installed) {
                                    onInstallChange(true)
                                } else {
                                    // Everything else, including already installed or already
                                    // bound items, goes to agent management.
                                    onManageAgents()
                                }
                            },
                        ) {
                            Text(
                                primaryActionLabel,
                                color = if (primaryActionVisuallyDisabled) ExtensionTheme.mutedText else Color.Unspecified,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                        }
                    }
                }
            }
        }

        // The dialog also requires a non-blank URL, so a stale visible flag shows nothing once the
        // URL is cleared.
        if (previewImageVisible && item.previewImageUrl.isNotBlank()) {
            CozeDialog(
                { previewImageVisible = false },
                DialogProperties(dismissOnBackPress = false, usePlatformDefaultWidth = false),
            ) {
                CozePlatformBackHandler(true, { previewImageVisible = false })
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black)
                        .semantics {
                            // Tapping the black backdrop closes the preview.
                            role = Role.Button
                            contentDescription = "关闭面板图片预览背景"
                        }
                        .clickable { previewImageVisible = false },
                    contentAlignment = Alignment.Center,
                ) {
                    renderExtensionPreviewImage(
                        item.previewImageUrl,
                        Modifier.fillMaxSize().semantics {
                            contentDescription = "${item.name} 面板预览"
                        },
                    ) {}
                    Surface(
                        modifier = Modifier
                            .align(Alignment.TopStart)
                            .cozeStatusBarsPadding()
                            .padding(start = 16.dp, top = 12.dp)
                            .size(32.dp)
                            .semantics {
                                role = Role.Button
                                contentDescription = "关闭面板图片预览"
                            }
                            .clickable { previewImageVisible = false },
                        shape = CircleShape,
                        color = CozeTokens.Palette.Text.text2,
                    ) {
                        Box(contentAlignment = Alignment.Center) {
                            Icon(CozeIcons.x, null, tint = Color.White, modifier = Modifier.size(18.dp))
                        }
                    }
                    CozeButton(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .navigationBarsPadding()
                            .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
                            .fillMaxWidth(),
                        variant = ButtonVariant.Primary,
                        size = ButtonSize.Large,
                        loading = previewImageSaving,
                        enabled = saveImageToAlbum != null && !previewImageSaving,
                        shape = RoundedCornerShape(22.dp),
                        containerColor = CozeTokens.Palette.Base.primary,
                        borderColor = CozeTokens.Palette.Base.primary,
                        contentDescription = "保存面板图片",
                        mergeDescendants = true,
                        onClick = {
                            if (saveImageToAlbum != null) {
                                // The scope comes from rememberCoroutineScope, so a save is
                                // cancelled if this composable leaves composition. The finally
                                // block clears the saving flag after success, failure or
                                // cancellation alike.
                                previewImageScope.launch {
                                    previewImageSaving = true
                                    try {
                                        saveImageToAlbum(item.previewImageUrl)
                                    } finally {
                                        previewImageSaving = false
                                    }
                                }
                            }
                        },
                        contentColor = CozeTokens.Palette.Base.primaryForeground,
                    ) {
                        Text("保存图片")
                    }
                }
            }
        }
    }
}
