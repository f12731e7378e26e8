/*
 * Draws the extension store's detail page, its loading and error states, the agent management and
 * agent-use panels, the more-action sheets and the removal confirmation as Compose functions that
 * report user choices to the caller through callbacks. ExtensionDetailSurface shows the body
 * either inside a bottom sheet or inline, and ExtensionDetailSurfaceContent then picks the
 * skeleton, the error or the detail. ExtensionDetailContent treats an item as MCP or plugin by
 * whether the kind label contains "MCP", and builds each section from the ExtensionSummary. Agent
 * lists pass from ExtensionAgentManagerSurface through extensionAgentSection and
 * extensionAgentRows into a row composable, where isAgentBindingLoading compares the caller's
 * mutation key with each agent id to decide which row shows a spinner. The only local state is UI
 * state: expand toggles and the preview dialog flag, kept per item id, plus a flag that is set
 * while an image save is running.
 */
package com.elroren.feature.extension

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.HorizontalDivider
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
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material.IconButton
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.sp
import androidx.compose.ui.semantics.testTag
import com.elroren.domain.extension.ExtensionAgent
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.semantics.selected
import com.elroren.ui.icons.CozeProductIcons
import androidx.compose.ui.draw.alpha
import com.elroren.domain.extension.ExtensionShowInfo
import com.elroren.domain.extension.ExtensionShowInfoValueType
import androidx.compose.foundation.lazy.LazyColumn
import com.elroren.ui.components.basicpanel.BasicPanelColor
import com.elroren.ui.components.basicpanel.BasicPanelHeight
import com.elroren.ui.components.basicpanel.BasicPanelTitleAlignment
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import androidx.compose.foundation.BorderStroke
import androidx.compose.ui.unit.Dp
import com.elroren.ui.components.tag.CozeTag
import com.elroren.ui.components.tag.TagColor
import com.elroren.ui.components.tag.TagSize
import com.elroren.ui.components.tag.TagVariant
import com.elroren.domain.extension.ExtensionPanelInfo
import com.elroren.domain.extension.ExtensionSkillInfo
import com.elroren.domain.extension.ExtensionTool
import androidx.compose.foundation.layout.fillMaxHeight
import com.elroren.ui.components.foundation.CozeModalBottomSheet
import kotlin.text.removePrefix
import com.elroren.ui.components.alert.AlertButton
import com.elroren.ui.components.alert.AlertButtonRole
import com.elroren.ui.components.alert.CozeAlert
import com.elroren.ui.components.foundation.CozeSameWindowOverlayPortal
import java.util.concurrent.CancellationException
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.heading
import com.elroren.domain.extension.McpConnectionStatus
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults

/**
 * Test tag of the agent manager's panel surface. ExtensionAgentManagerSurface writes the same text
 * as a literal instead of using this constant, so a change here has to be made there too or
 * lookups by this tag stop matching.
 */
internal const val EXTENSION_AGENT_MANAGER_PANEL_TEST_TAG = "extension-agent-manager-panel"

/**
 * Test tag of the agent manager's LazyColumn. ExtensionAgentManagerSurface also writes it as a
 * literal, so both places must be edited together.
 */
internal const val EXTENSION_AGENT_MANAGER_LIST_TEST_TAG = "extension-agent-manager-list"

/**
 * Test tag of the remove button. The first ExtensionAgentManagementRow overload repeats this exact
 * text as a literal, so the two must stay identical for lookups by this constant to find the
 * button.
 */
internal const val EXTENSION_AGENT_MANAGER_REMOVE_BUTTON_TEST_TAG = "extension-agent-manager-remove-button"

private const val EXTENSION_DETAIL_SKELETON_ROW_COUNT = 3

/**
 * Shown in place of a plugin connector's description whenever the connector's own description is
 * blank, which keeps every connector row at two lines of text.
 */
internal const val PLUGIN_CONNECTOR_FALLBACK_DESCRIPTION = "为 Agent 提供该插件的工具调用能力"

/**
 * Skill count above which the detail page shows the expand/collapse toggle. For example, 7 skills
 * show the first 5 plus the toggle, and exactly 5 skills show all 5 with no toggle.
 * visiblePluginDetailSkills cuts the list with a literal 5, so any change must be made in both
 * places.
 */
internal const val PLUGIN_DETAIL_COLLAPSED_SKILL_COUNT = 5

/**
 * Descriptor built from four positional strings that place the preview-save action under the
 * extension module and the extension_store surface. ActionDescriptor decides which field each
 * string fills, so keep the order when editing.
 */
internal val extensionPreviewSaveAction = ActionDescriptor(
    "extension",
    "extension_store",
    "save_preview",
    "extension_preview_save",
)

/**
 * Scrollable body of one extension's detail page, with a fixed action bar under it and an optional
 * full-screen dialog for the preview image. Everything shown is derived from item and the flags
 * passed in. Taps are only forwarded to the callbacks: the function changes no data itself, apart
 * from its own expand, preview and saving flags.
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
    // A plain substring test, so labels such as "MCP" or "我的MCP" both mean MCP, and any label
    // without those three letters is treated as a plugin. ExtensionDetailSurfaceContent uses the
    // same test for its loading view, so both places agree on which kind is shown.
    val isMcp = type.contains("MCP")
    val capability = if (isMcp) ExtensionCapability.Mcp else ExtensionCapability.Plugin
    // The action's kind and label come from detailPrimaryAction. The label becomes the button text
    // and is also passed to onPrimaryActionClick, while the kind is checked only for the
    // cloud-phone label override below.
    val primaryAction = item.detailPrimaryAction(
        capability = capability,
        targetAgentBound = targetAgentBound,
        isPersonalSpace = isPersonalSpace,
    )
    // The label is replaced only when all three conditions hold: the item is a cloud phone, the
    // device still needs setting up, and the computed action is Add. Any other case keeps the
    // label from detailPrimaryAction.
    val primaryActionLabel = if (item.isCloudPhone && cloudPhoneSetupRequired && primaryAction.kind == ExtensionPrimaryActionKind.Add) {
        "添加云手机"
    } else {
        primaryAction.label
    }
    // Only plugins can be blocked this way; an MCP item is never treated as blocked. When this is
    // true, the primary button stays tappable but is styled as secondary (see primaryEnabled and
    // visuallySecondary below).
    val desktopConnectionBlocked = !isMcp && item.requiresDesktopConnection()
    // Keyed on item.id, so opening another extension starts collapsed again. Being saveable, the
    // state survives configuration changes while the same item is shown.
    var showMoreSkills by rememberSaveable(item.id) { mutableStateOf(false) }
    var showMoreTools by rememberSaveable(item.id) { mutableStateOf(false) }
    // Controls the full-screen preview dialog. It is keyed by item id like the expand toggles, so
    // switching items closes the dialog.
    var previewImageVisible by rememberSaveable(item.id) { mutableStateOf(false) }
    // Plain remember rather than rememberSaveable: the flag only tracks a coroutine launched from
    // this composition, so after recreation it correctly starts as false.
    var previewImageSaving by remember(item.id) { mutableStateOf(false) }
    // Coroutines launched here are cancelled when this content leaves the composition, which also
    // ends an image save that is still running.
    val previewImageScope = rememberCoroutineScope()
    // May be null when the host supplies no save action. In that case the dialog's save button is
    // disabled and its click does nothing.
    val saveImageToAlbum = LocalCozePlatformHostActions.current.saveImageToAlbum
    // Takes the first show-info entry whose code matches case-insensitively. A missing entry or a
    // null value both become an empty string, so the checks below only have to test for blank.
    val developer = item.showInfos.firstOrNull { it.code.equals("developer", ignoreCase = true) }?.value.orEmpty()
    val version = item.showInfos.firstOrNull { it.code.equals("version", ignoreCase = true) }?.value.orEmpty()
    // Joins the non-blank parts with a space and puts "v" before the version. Developer "Lab" with
    // version "2.0" gives "Lab v2.0", a blank version gives "Lab", and both blank give "".
    val metadataText = listOfNotNull(developer.takeIf { it.isNotBlank() }, version.takeIf { it.isNotBlank() }?.let { "v$it" }).joinToString(" ")
    // Empty when there are no panels or the first panel's name is blank; see
    // extensionDetailPanelMetadataLabel for the "+N" form.
    val panelMetadataText = extensionDetailPanelMetadataLabel(item.panels)

    Column(modifier = Modifier.fillMaxSize()) {
        // weight(1f) lets the scrolling body take only the height the action bar leaves over, so
        // the bar stays pinned at the bottom however long the content is.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 20.dp),
        ) {
            Row(modifier = Modifier.fillMaxWidth().padding(top = 20.dp), verticalAlignment = Alignment.CenterVertically) {
                // Arguments are positional: the item, a 72.dp size, a 15.dp value that matches the
                // border's corner radius, the icons, the border modifier, a brand colour for
                // plugins only (seeded from the item), the fallback icon (plug for MCP, puzzle for
                // plugin), and the renderer.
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
                    if (isMcp) null else pluginBrandColor(item.pluginBrandColorSeed()),
                    if (isMcp) icons.plug else icons.puzzle,
                    renderIcon,
                )
                Column(modifier = Modifier.weight(1f).padding(start = 16.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // weight(1f, fill = false) lets a short name take only its own width,
                        // while a long name shrinks to the space available and is cut after two
                        // lines.
                        Text(
                            item.name,
                            modifier = Modifier.weight(1f, fill = false),
                            style = CozeTokens.Typography.lg18Medium,
                            color = ExtensionTheme.primaryText,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis,
                        )
                    }
                    // Keeps its own expand state keyed by item id and description; see
                    // ExtensionDetailHeaderDescription.
                    ExtensionDetailHeaderDescription(item.id, item.description, isMcp)
                    // Shown only for plugins, and only if at least one of the three parts (panel
                    // label, category, developer/version text) has content, so no empty row is
                    // laid out.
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
                            // A divider is added only between two parts that are both present. For
                            // example, with a panel label and a version but no category, the row
                            // reads panel | version, with no extra divider.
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
                            // A divider goes before the developer/version text only when something
                            // is already to its left, so the row never starts with a divider.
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
                        // A resolver, when given, takes over the whole benefit presentation.
                        // Without one, only the first benefit limit of the item becomes a tag, and
                        // no tag is drawn if the list is empty.
                        if (resolver != null) {
                            ExtensionPluginBenefitIndicator(item, resolver, Modifier)
                        } else {
                            val benefitLimit = item.benefitLimits.firstOrNull()
                            if (benefitLimit != null) {
                                ExtensionBenefitTag(benefitLimit, icons.crown, Modifier)
                            }
                        }
                        // Copied into a local val because a property of another object cannot be
                        // smart-cast to non-null. The copy makes the null check in the branch
                        // below usable.
                        val mcpConnectionStatus = item.mcpConnectionStatus
                        // Only one status tag is drawn, in this order of priority: cloud-phone
                        // status, then MCP connection status, then connected, then connection
                        // required. A cloud-phone item therefore never shows the generic connected
                        // tag while its own status is known.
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

            // hasHero is false when actions are hidden or the item is MCP. Prompts then show but
            // cannot be tapped, and none is marked selected. queryPrefill is matched against each
            // prompt by exact equality.
            if (item.useCasePrompts.isNotEmpty()) {
                ExtensionRecommendQueriesSection(
                    derivedInHome = isMcp,
                    queries = item.useCasePrompts,
                    heroPrompt = queryPrefill.orEmpty(),
                    onClick = onPromptClick,
                    hasHero = !hideActions && !isMcp,
                )
            }
            if (!isMcp && item.skills.isNotEmpty()) {
                ExtensionDetailSectionTitle("技能")
                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    // When collapsed, this shows the first five skills in list order; when
                    // expanded, it shows all of them.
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
                    // Same threshold as visiblePluginDetailSkills, so the toggle appears exactly
                    // when collapsing hides at least one skill.
                    if (item.skills.size > PLUGIN_DETAIL_COLLAPSED_SKILL_COUNT) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .cozeClickable { showMoreSkills = !showMoreSkills }
                                .padding(vertical = 4.dp)
                                .semantics {
                                    // The description follows the visible label, so screen readers
                                    // announce the current action, collapse or expand more.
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
                // groupBy keeps the connectors' original order within each group.
                val groups = item.connectors.groupBy { it.groupTitle }
                // Only the groups titled "MCP" and "其他" are drawn, in that order. A connector
                // whose groupTitle is anything else is grouped but never rendered, and a group
                // with no members is skipped by the early return.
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
                                        // MCP-type connectors get the unplug icon; every other
                                        // connector type uses the store's plug icon.
                                        val connectorIcon = if (connector.connectorType == ExtensionConnectorType.Mcp) CozeIcons.unplug else icons.plug
                                        Icon(connectorIcon, null, tint = ExtensionTheme.mutedText, modifier = Modifier.size(16.dp))
                                    }
                                    Column(modifier = Modifier.weight(1f).padding(horizontal = 8.dp)) {
                                        // The tag is built from the item id and the connector
                                        // name, so two connectors with the same name under one
                                        // item would share a tag.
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
                                    // A connect button appears only when all three conditions
                                    // hold: the connector is not connected, it is marked
                                    // connectable, and it has an auth mode. Otherwise the row is
                                    // text only.
                                    if (!isConnected && connector.connectable && connector.authMode != null) {
                                        // In dark theme the button uses the input colour at 30% of
                                        // its own alpha; in light theme it uses a fixed token.
                                        val buttonBackground = if (CozeTheme.isDark) {
                                            CozeTheme.colorScheme.input.copy(alpha = CozeTheme.colorScheme.input.alpha * 0.3f)
                                        } else {
                                            CozeTokens.ShadcnCustom.backgroundDarkInput30
                                        }
                                        CozeButton(
                                            modifier = Modifier
                                                .width(CozeTokens.Spacing.app(66))
                                                .height(CozeTokens.Spacing.app(32))
                                                .background(buttonBackground, RoundedCornerShape(CozeTokens.Spacing.app(8)))
                                                .testTag(ExtensionStoreTestTags.connector(item.id, connector.name)),
                                            variant = ButtonVariant.Outline,
                                            size = ButtonSize.Small,
                                            contentPadding = PaddingValues(horizontal = CozeTokens.Spacing.app(10)),
                                            shape = RoundedCornerShape(CozeTokens.Spacing.app(8)),
                                            onClick = { onConnectorClick(connector) },
                                        ) {
                                            Text("连接", style = CozeTokens.Typography.xs12)
                                        }
                                    }
                                }
                                // A divider goes after every row except the last one in the group.
                                if (index < connectors.lastIndex) {
                                    Divider(modifier = Modifier.padding(horizontal = 14.dp), color = ExtensionTheme.border, thickness = 0.5.dp)
                                }
                            }
                        }
                    }
                }
                // The connector status message is shown only in this connector branch. It is a
                // polite live region, so screen readers announce it when it changes without
                // interrupting.
                if (errorMessage != null) {
                    Text(errorMessage, modifier = Modifier.padding(top = 10.dp).semantics { liveRegion = LiveRegionMode.Polite }, color = ExtensionTheme.destructiveText, style = CozeTokens.Typography.sm14)
                }
            } else if (!isMcp && item.connectorGroups.isNotEmpty()) {
                // Reached only when a plugin has no connectors, so the connector list and the
                // connector groups never appear together.
                ExtensionDetailSectionTitle("应用连接")
                Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    item.connectorGroups.forEach { group ->
                        Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(12.dp), color = ExtensionTheme.subtleSurface) {
                            Column(modifier = Modifier.padding(14.dp)) {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    Icon(icons.plug, null, tint = ExtensionTheme.infoText, modifier = Modifier.size(18.dp))
                                    Text(group.title, style = CozeTokens.Typography.base16Medium, color = ExtensionTheme.primaryText, modifier = Modifier.padding(start = 8.dp))
                                }
                                // A group's items are shown on one text line separated by " · ",
                                // e.g. ["A", "B"] becomes "A · B".
                                Text(group.items.joinToString(" · "), style = CozeTokens.Typography.mini13, color = ExtensionTheme.mutedText, modifier = Modifier.padding(top = 8.dp))
                            }
                        }
                    }
                }
            }
            // Plugin Tools summary (共 N 个可用工具)
            if (!isMcp && item.toolCount > 0) {
                // A count of zero or less hides the whole tools section.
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

            // A non-blank preview image takes priority over the panel list. The panel list is
            // shown only when the image URL is blank, and previewText only when there is neither
            // an image nor panels.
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
                    // The 196.dp preview box opens the full-screen dialog when tapped, unless
                    // actions are hidden, in which case it is display only.
                    Box(
                        modifier = Modifier.fillMaxWidth().height(196.dp).clip(RoundedCornerShape(14.dp))
                            .semantics {
                                contentDescription = "${item.name} 面板预览"
                            }
                            .clickable(enabled = !hideActions) {
                                previewImageVisible = true
                            },
                    ) {
                        // The fallback is a plain surface-coloured box that fills the frame, so
                        // the frame keeps its size while the image loads or if it fails.
                        renderExtensionPreviewImage(item.previewImageUrl, Modifier.fillMaxSize()) {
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

            // Plugins show this section only when they have entries; the MCP branch below always
            // shows it and fills in defaults.
            if (!isMcp && item.showInfos.isNotEmpty()) {
                ExtensionDetailSectionTitle("服务信息")
                item.showInfos.forEach { info -> ExtensionServiceInfoRow(info, onServiceInfoClick) }
            }
            if (isMcp) {
                // MCP Tools (MCP 源的可用工具)
                if (item.tools.isNotEmpty()) {
                    ExtensionDetailSectionTitle("可用工具")
                    Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(10.dp), color = ExtensionTheme.subtleSurface) {
                        Column {
                            // Collapsed shows at most the first five tools; see
                            // visibleMcpDetailTools.
                            visibleMcpDetailTools(item.tools, showMoreTools).forEach { tool ->
                                Row(
                                    modifier = Modifier.fillMaxWidth().padding(12.dp),
                                    verticalAlignment = Alignment.CenterVertically,
                                ) {
                                    Box(
                                        modifier = Modifier.size(32.dp).clip(RoundedCornerShape(8.dp)).background(ExtensionTheme.skillIconBackground),
                                        contentAlignment = Alignment.Center,
                                    ) {
                                        Icon(icons.penTool, null, tint = ExtensionTheme.capabilityToolIconText, modifier = Modifier.size(18.dp))
                                    }
                                    Column(modifier = Modifier.weight(1f).padding(start = 12.dp)) {
                                        Text(tool.name, style = CozeTokens.Typography.mini13.copy(fontWeight = FontWeight.Medium), maxLines = 1, overflow = TextOverflow.Ellipsis, color = ExtensionTheme.primaryText)
                                        Text(tool.description.ifBlank { "调用 ${item.name} 的 ${tool.name} 工具" }, maxLines = 2, overflow = TextOverflow.Ellipsis, style = CozeTokens.Typography.xs12, color = ExtensionTheme.mutedText)
                                    }
                                }
                            }
                        }
                    }
                    // The literal 5 matches visibleMcpDetailTools. With 8 tools the collapsed
                    // label reads "展开全部 8 个工具", so the label always states the full count.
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
                // MCP items always get this heading. Without show-info entries, three rows are
                // built from sourceLabel, runtimeLocation and connectionMode, each with its own
                // text for when it is blank.
                ExtensionDetailSectionTitle("服务信息")
                if (item.showInfos.isNotEmpty()) {
                    item.showInfos.forEach { info -> ExtensionServiceInfoRow(info, onServiceInfoClick) }
                } else {
                    // Uses the two-string overload, which wraps the pair into an ExtensionShowInfo
                    // and ignores link taps.
                    ExtensionServiceInfoRow("来源", item.sourceLabel.ifBlank { "暂无来源信息" })
                    ExtensionServiceInfoRow("运行位置", item.runtimeLocation.ifBlank { "暂无运行位置信息" })
                    ExtensionServiceInfoRow("连接方式", item.connectionMode.ifBlank { "无需授权" })
                }
                Text("安全提示", modifier = Modifier.padding(top = 18.dp), style = CozeTokens.Typography.sm14, color = ExtensionTheme.mutedText)
                Text(
                    item.securityHint.ifBlank { "MCP 可能访问你发送给 Agent 的内容，并代表你调用第三方服务。请仅连接可信服务，并确认授权范围。" },
                    modifier = Modifier.padding(top = 4.dp),
                    style = CozeTokens.Typography.sm14,
                    color = ExtensionTheme.primaryText,
                )
            } else if (item.authorizationRequired) {
                // Only plugins reach this notice; the MCP branch above has its own security hint
                // instead.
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
            // A bottom gap so the last section does not sit against the action bar.
            Box(modifier = Modifier.height(24.dp))
        }
        // hideActions removes the whole bar, which also stops the preview image from opening the
        // dialog.
        if (!hideActions) {
            Surface(color = ExtensionTheme.pageBackground, elevation = 0.dp) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .navigationBarsPadding()
                        .padding(horizontal = 20.dp, vertical = 12.dp),
                ) {
                    // Shown above the buttons so the user knows why tapping the primary action
                    // will only raise the cloud-phone alert in a personal space.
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
                        // The more-actions button is shown only for a cloud-phone item whose
                        // device exists. While the device is loading the button is disabled, shows
                        // a spinner, and is announced with the plugin status label, or with
                        // "设备处理中" when the status is null.
                        if (item.isCloudPhone && cloudPhoneDeviceExists) {
                            val deviceName = cloudPhoneDeviceName ?: "云手机"
                            // For example, device "Phone A" with status label "启动中" gives "Phone A
                            // 启动中" while loading and "Phone A 更多操作" otherwise. A null device name
                            // becomes "云手机".
                            val moreLabel = if (cloudPhoneDeviceLoading) {
                                "$deviceName ${cloudPhonePluginStatus?.label ?: "设备处理中"}"
                            } else {
                                "$deviceName 更多操作"
                            }
                            ExtensionDetailIconButton(!cloudPhoneDeviceLoading, moreLabel, onCloudPhoneMore) {
                                if (cloudPhoneDeviceLoading) {
                                    CircularProgressIndicator(modifier = Modifier.size(16.dp), strokeWidth = 2.dp)
                                } else {
                                    Icon(icons.ellipsisVertical, null, tint = ExtensionTheme.primaryText, modifier = Modifier.size(18.dp))
                                }
                            }
                        }
                        // This reconnect icon calls onReauthorize, not onReconnect. onReconnect is
                        // used only by the primary button when authorization is required.
                        if (item.shouldShowDetailReconnect()) {
                            ExtensionDetailIconButton(!mutationInProgress, "重新连接", onReauthorize) {
                                Icon(icons.plug, null, tint = ExtensionTheme.primaryText, modifier = Modifier.size(18.dp))
                            }
                        }
                        // Nothing is enabled during a mutation. Otherwise the button is enabled if
                        // the item allows the action, or if it is a cloud phone in a personal
                        // space, or if a desktop connection is blocking. The last two keep the
                        // button tappable so the click handler can respond even though the action
                        // cannot run.
                        val primaryEnabled = !mutationInProgress && (
                            item.primaryActionEnabled(capability, isPersonalSpace) ||
                                (item.isCloudPhone && isPersonalSpace) ||
                                desktopConnectionBlocked
                            )
                        // The button is drawn as secondary when the caller asks for it, or when it
                        // is enabled only to show a blocking reason (the personal-space cloud
                        // phone or the desktop-blocked plugin).
                        val visuallySecondary = primaryActionVisuallyDisabled || (item.isCloudPhone && isPersonalSpace) || desktopConnectionBlocked
                        // An agent already bound gets the Secondary variant. An unbound agent, or
                        // one whose state is unknown (null), gets Primary.
                        val variant = if (!visuallySecondary) {
                            if (targetAgentBound == true) ButtonVariant.Secondary else ButtonVariant.Primary
                        } else {
                            ButtonVariant.Secondary
                        }
                        // null means no background is added here, which leaves the variant's own
                        // styling for bound agents. A primary action gets the primary text colour
                        // as a filled background, and a secondary-looking action gets the subtle
                        // surface colour.
                        val containerColor = if (!visuallySecondary) {
                            if (targetAgentBound == true) null else ExtensionTheme.primaryText
                        } else {
                            ExtensionTheme.subtleSurface
                        }
                        // semantics { disabled() } marks a visually disabled button for
                        // accessibility without changing enabled. Whether the click still runs
                        // therefore depends only on primaryEnabled.
                        CozeButton(
                            modifier = Modifier.weight(1f).height(44.dp).then(
                                if (primaryActionVisuallyDisabled) Modifier.semantics { disabled() } else Modifier,
                            ).then(
                                if (containerColor != null) Modifier.background(containerColor, RoundedCornerShape(11.dp)) else Modifier,
                            ),
                            variant = variant,
                            loading = mutationInProgress,
                            enabled = primaryEnabled,
                            onClick = {
                                onPrimaryActionClick(primaryActionLabel)
                                // Route the click by cloud phone state, authorization and install state.
                                if (item.isCloudPhone && isPersonalSpace) {
                                    // The personal-space check runs first, so a cloud phone in a
                                    // personal space always gets the alert, even if its device
                                    // also needs setting up.
                                    onCloudPhoneAlert()
                                } else if (item.isCloudPhone && cloudPhoneSetupRequired) {
                                    onAddCloudPhone()
                                } else if (item.authorizationRequired) {
                                    // Reauthorization takes priority over installing and managing
                                    // agents, so an installed plugin that lost its authorization
                                    // routes to onReconnect.
                                    onReconnect()
                                } else if (targetAgentBound == null && !isMcp && !item.installed) {
                                    // Installing happens only for a plugin that is not installed
                                    // and whose binding to the target agent is unknown (null).
                                    // Every other remaining case opens agent management.
                                    onInstallChange(true)
                                } else {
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

        // The URL is checked again here, so the dialog never opens for a blank URL even if the
        // flag is somehow set.
        if (previewImageVisible && item.previewImageUrl.isNotBlank()) {
            // Back-press dismissal is turned off in the dialog properties because
            // CozePlatformBackHandler below handles back and clears the same flag.
            // usePlatformDefaultWidth = false lets the black backdrop cover the whole screen.
            CozeDialog(
                { previewImageVisible = false },
                DialogProperties(dismissOnBackPress = false, usePlatformDefaultWidth = false),
            ) {
                CozePlatformBackHandler(true, { previewImageVisible = false })
                // Tapping anywhere on the black backdrop closes the preview. The close and save
                // controls are drawn on top of it, so they get their own taps first.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black)
                        .semantics {
                            role = Role.Button
                            contentDescription = "关闭面板图片预览背景"
                        }
                        .clickable { previewImageVisible = false },
                    contentAlignment = Alignment.Center,
                ) {
                    // The fallback is empty, so while the full image loads only the black backdrop
                    // shows.
                    renderExtensionPreviewImage(
                        item.previewImageUrl,
                        Modifier.fillMaxSize().semantics {
                            contentDescription = "${item.name} 面板预览"
                        },
                    ) {}
                    // Status-bar padding keeps the close button clear of system UI at the top-left
                    // corner.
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
                    // Disabled while a save is running or when the host gave no save action. The
                    // loading flag drives the spinner.
                    CozeButton(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .navigationBarsPadding()
                            .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
                            .fillMaxWidth()
                            .background(CozeTokens.Palette.Base.primary, RoundedCornerShape(22.dp))
                            .semantics(mergeDescendants = true) { contentDescription = "保存面板图片" },
                        variant = ButtonVariant.Primary,
                        size = ButtonSize.Large,
                        loading = previewImageSaving,
                        enabled = saveImageToAlbum != null && !previewImageSaving,
                        shape = RoundedCornerShape(22.dp),
                        onClick = {
                            if (saveImageToAlbum != null) {
                                // The coroutine belongs to this composition's scope. finally
                                // clears the flag whether the save returns, throws or is
                                // cancelled, so the button cannot stay stuck in loading.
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
                    ) {
                        Text("保存图片", color = CozeTokens.Palette.Base.primaryForeground)
                    }
                }
            }
        }
    }
}

/**
 * Line limit of the collapsed description before the expand overlay appears.
 */
private const val ExtensionDetailDescriptionMaxLines = 5

/**
 * Links appendInlineContent in the expanded text to its entry in the inline-content map; both must
 * use the same id.
 */
private const val ExtensionDetailCollapseIconId = "extension-detail-collapse-icon"

/**
 * Item description under the header: clamped to five lines with a "… 展开" overlay when the text is
 * cut off, and shown in full with a trailing "收起" label and chevron when expanded. Tapping the
 * expanded text collapses it again.
 */
@Composable
fun ExtensionDetailHeaderDescription(
    itemId: String,
    description: String,
    isMcp: Boolean
) {
    // A blank description shows "暂无介绍", which is also the key for the remembered state.
    val content = description.ifBlank { "暂无介绍" }
    val headerLabel = if (isMcp) "MCP 介绍" else "插件介绍"
    // Saved and keyed on both id and content, so a new item or an edited description starts
    // collapsed again.
    var expanded by rememberSaveable(itemId, content) { mutableStateOf(false) }
    // Not saved: it is measured again after recreation. It is reset whenever the id or the content
    // changes.
    var isOverflow by remember(itemId, content) { mutableStateOf(false) }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 4.dp)
    ) {
        if (expanded) {
            // Builds the content, a space, the collapse label in a smaller tertiary style, and
            // then the inline chevron. pop() makes sure the style applies only to the label.
            val annotatedContent = buildAnnotatedString {
                append(content)
                append(" ")
                pushStyle(
                    CozeTokens.Typography.xs12.copy(color = ExtensionTheme.tertiaryText).toSpanStyle()
                )
                append("收起")
                pop()
                // The second argument is the alternate text used for the placeholder where the
                // inline content cannot be shown.
                appendInlineContent(ExtensionDetailCollapseIconId, "收起")
            }
            // Chevron drawn right after the collapse label
            val inlineContent = mapOf(
                ExtensionDetailCollapseIconId to InlineTextContent(
                    placeholder = Placeholder(
                        width = 16.sp,
                        height = 14.sp,
                        placeholderVerticalAlign = PlaceholderVerticalAlign.Center
                    )
                ) {
                    // Sized 14.dp inside a 16×14 sp placeholder, so the icon fits in the slot
                    // reserved in the text line.
                    Icon(
                        imageVector = CozeIcons.chevronUp,
                        contentDescription = "收起",
                        modifier = Modifier.size(14.dp),
                        tint = ExtensionTheme.tertiaryText
                    )
                }
            )
            // The whole expanded text is one button that collapses it; its accessibility
            // description is just the header label.
            Text(
                text = annotatedContent,
                modifier = Modifier
                    .fillMaxWidth()
                    .semantics { contentDescription = headerLabel }
                    .cozeClickable(
                        role = Role.Button,
                        onClick = { expanded = !expanded }
                    ),
                color = ExtensionTheme.mutedText,
                inlineContent = inlineContent,
                style = CozeTokens.Typography.mini13
            )
        } else {
            // onTextLayout ORs into isOverflow, so once a layout reports cut-off text the flag
            // stays true until the id or content changes. The expand overlay then stays visible
            // instead of flickering between layouts.
            Text(
                text = content,
                color = ExtensionTheme.mutedText,
                overflow = TextOverflow.Ellipsis,
                maxLines = ExtensionDetailDescriptionMaxLines,
                onTextLayout = { result ->
                    isOverflow = isOverflow || result.hasVisualOverflow
                },
                style = CozeTokens.Typography.mini13
            )
            if (isOverflow) {
                // Drawn at the bottom-end over the cut-off last line. The page-background fill
                // hides the text underneath, so "… 展开" reads as the end of the line.
                Row(
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .background(ExtensionTheme.pageBackground)
                        .padding(start = 6.dp)
                        .semantics { contentDescription = "$headerLabel，展开" }
                        .cozeClickable(
                            role = Role.Button,
                            onClick = { expanded = !expanded }
                        ),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Text(
                        text = "… 展开",
                        color = ExtensionTheme.tertiaryText,
                        style = CozeTokens.Typography.xs12
                    )
                    Icon(
                        imageVector = CozeIcons.chevronDown,
                        contentDescription = null,
                        modifier = Modifier.size(14.dp),
                        tint = ExtensionTheme.tertiaryText
                    )
                }
            }
        }
    }
}

/**
 * A 52.dp bar with the back button pinned at the start and the title centred across the full
 * width, so the title stays centred whatever the button's width.
 */
@Composable
internal fun ExtensionSurfaceHeader(
    title: String,
    icons: ExtensionStoreIcons,
    onBack: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .padding(horizontal = 8.dp)
    ) {
        IconButton(
            onClick = onBack,
            modifier = Modifier.align(Alignment.CenterStart)
        ) {
            Icon(
                imageVector = icons.chevronLeft,
                contentDescription = "返回",
                tint = ExtensionTheme.primaryText
            )
        }
        Text(
            text = title,
            modifier = Modifier.align(Alignment.Center),
            color = ExtensionTheme.primaryText,
            style = CozeTokens.Typography.lg18Medium
        )
    }
}

/** Test tag of a plugin's more-panel title; it holds the plugin id. */
internal fun pluginMorePanelTitleTestTag(pluginId: String): String = "plugin-more-panel-title-$pluginId"

/**
 * Header for the plugin more-panel: an icon, or the first letter of the name when there is no
 * icon, followed by the name and a line about how many agents it is bound to.
 */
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
        // The test tag is set through semantics and comes from pluginMorePanelTitleTestTag, so
        // tests can find this header by plugin id.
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
                    // take(1) returns an empty string for an empty name, so the placeholder then
                    // shows only the subtle background.
                    Text(
                        text = summary.name.take(1),
                        color = ExtensionTheme.secondaryText,
                        style = CozeTokens.Typography.sm14.copy(
                            fontWeight = FontWeight.Medium,
                        ),
                    )
                }
            }
            // A blank URL skips the loader entirely; otherwise the same placeholder is passed as
            // the loader's fallback.
            if (summary.iconUrl.isBlank()) {
                placeholder()
            } else {
                imageLoader(
                    summary.iconUrl,
                    Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(8.5.dp)),
                    placeholder,
                )
            }
        }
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
            // agentCount of 3 gives "该插件已绑定 3 个 Agent". Zero, and any negative count, show the
            // unbound text.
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

/**
 * Round 40.dp avatar on a purple background. A blank or whitespace-only URL shows the fallback
 * user icon. Otherwise the trimmed URL goes to the renderer with an empty fallback, so any gap
 * leaves only the purple circle.
 */
@Composable
fun ExtensionAgentAvatar(
    agent: ExtensionAgent,
    icons: ExtensionStoreIcons,
    renderAgentImage: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
    modifier: Modifier = Modifier,
) {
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
    // Fixed 68.dp height with 10.dp padding, so every agent row is the same height whatever its
    // text.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(68.dp)
            .padding(10.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ExtensionAgentAvatar(agent, icons, avatarContent)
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
        // A bound agent gets "去使用". In Picker mode that is the only action; in other modes a
        // remove button follows. An unbound agent gets a single add button.
        if (agent.bound) {
            if (mode == ExtensionAgentSurfaceMode.Picker) {
                // loading is true only for the agent whose id is in the mutation key. enabled
                // requires a null key, so one running mutation disables the buttons in every row.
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
                    // A 48.dp-tall tap target that announces the agent name. Like the buttons, it
                    // is disabled while any mutation runs.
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
                            Icon(icons.chevronRight, contentDescription = null, modifier = Modifier.size(16.dp), tint = ExtensionTheme.mutedText)
                        }
                    }
                    Divider(
                        modifier = Modifier
                            .width(1.dp)
                            .height(12.dp),
                        color = ExtensionTheme.border,
                    )
                    // The literal tag equals EXTENSION_AGENT_MANAGER_REMOVE_BUTTON_TEST_TAG, so
                    // every bound row's remove button carries the same tag.
                    CozeButton(
                        onClick = { onBindingChange(agent, false) },
                        modifier = Modifier
                            .width(72.dp)
                            .testTag("extension-agent-manager-remove-button")
                            .then(
                                if (describeRemoveButton) {
                                    // The description is added only when the caller asks for it;
                                    // otherwise screen readers use the button's visible text.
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
            // Besides the global mutation lock, an agent marked isSelected cannot be added again.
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

// Error state screen: a centred column with the message, a retry hint and a retry button.
@Composable
internal fun ExtensionDetailError(
    message: String,
    onRetry: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(24.dp)
            .semantics {
            },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = message,
            color = ExtensionTheme.primaryText,
            style = CozeTokens.Typography.base16Medium,
            textAlign = TextAlign.Center,
        )
        Text(
            text = "请稍后重试",
            modifier = Modifier.padding(top = 6.dp),
            color = ExtensionTheme.mutedText,
            style = CozeTokens.Typography.sm14,
        )
        CozeButton(
            modifier = Modifier.padding(top = 16.dp),
            variant = ButtonVariant.Secondary,
            onClick = onRetry,
        ) {
            Text(text = "重试", color = ExtensionTheme.primaryText)
        }
    }
}

// Loading skeleton for the extension detail page, built from nested columns and rows of
// placeholder boxes, dividers and an optional surface.
@Composable
fun ExtensionDetailLoadingSkeleton(
    isCompact: Boolean,
    isEmbedded: Boolean = false
) {
    // The stateDescription exposes "compact" or "regular", so tests and accessibility services can
    // tell which skeleton layout is shown.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .testTag("extension-store-detail-loading")
            .semantics {
                stateDescription = if (isCompact) "compact" else "regular"
            },
    ) {
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 20.dp),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Matches the detail header's 72.dp avatar and the text column beside it, so the
                // page does not jump when the real content replaces the skeleton.
                ExtensionDetailSkeletonBox(Modifier.size(72.dp), 14.dp)
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    ExtensionDetailSkeletonBox(Modifier.fillMaxWidth(0.5f).height(20.dp))
                    ExtensionDetailSkeletonBox(Modifier.fillMaxWidth().height(16.dp))
                    ExtensionDetailSkeletonBox(Modifier.fillMaxWidth(0.75f).height(16.dp))
                }
            }
            Divider(
                modifier = Modifier.padding(top = 16.dp),
                color = ExtensionTheme.border,
                thickness = 0.5.dp,
            )
            // The only part that changes with isCompact: the section-title placeholder is 64.dp
            // wide in compact mode and 40.dp otherwise.
            ExtensionDetailSkeletonBox(
                modifier = Modifier
                    .padding(top = 16.dp, bottom = 8.dp)
                    .width(if (isCompact) 64.dp else 40.dp)
                    .height(20.dp),
            )
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(10.dp))
                    .background(ExtensionTheme.subtleSurface)
                    .padding(horizontal = 12.dp),
            ) {
                // Three 58.dp placeholder rows, with dividers only between them (index 0 and 1),
                // like the real connector list.
                repeat(3) { index ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(58.dp),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        ExtensionDetailSkeletonBox(Modifier.size(28.dp), 8.dp)
                        Column(
                            modifier = Modifier.weight(1f),
                            verticalArrangement = Arrangement.spacedBy(6.dp),
                        ) {
                            ExtensionDetailSkeletonBox(Modifier.fillMaxWidth(0.4f).height(12.dp))
                            ExtensionDetailSkeletonBox(Modifier.fillMaxWidth(0.8f).height(12.dp))
                        }
                    }
                    if (index < 2) {
                        Divider(color = ExtensionTheme.border, thickness = 0.5.dp)
                    }
                }
            }
            ExtensionDetailSkeletonBox(
                modifier = Modifier
                    .padding(top = 16.dp, bottom = 12.dp)
                    .width(64.dp)
                    .height(20.dp),
            )
            // Three label/value placeholder pairs, shaped like the service info rows.
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                repeat(3) {
                    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                        ExtensionDetailSkeletonBox(Modifier.width(40.dp).height(12.dp))
                        ExtensionDetailSkeletonBox(Modifier.fillMaxWidth(0.6f).height(16.dp))
                    }
                }
            }
        }
        if (!isEmbedded) {
            Surface(color = ExtensionTheme.pageBackground, elevation = 0.dp) {}
        }
    }
}

// Renders the recommended-queries section; a query matching heroPrompt is marked selected
// and queries are only clickable when hasHero is set.
@Composable
private fun ExtensionRecommendQueriesSection(
    derivedInHome: Boolean,
    queries: List<String>,
    heroPrompt: String,
    onClick: (String) -> Unit,
    hasHero: Boolean = true,
) {
    // The heading depends on derivedInHome, which callers set for MCP items; both strings are
    // written as Unicode escapes.
    Text(
        text = if (derivedInHome) "\u8fd9\u4e2a MCP \u53ef\u4ee5\u5e2e\u52a9 Agent" else "\u9002\u5408\u8fd9\u6837\u7528",
        modifier = Modifier.padding(top = 16.dp, bottom = 8.dp),
        color = ExtensionTheme.primaryText,
        style = CozeTokens.Typography.sm14.copy(fontWeight = CozeTokens.Weight.medium),
    )
    // A horizontal gradient between two theme colours sits behind the whole prompt list, clipped
    // to 10.dp corners.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(
                Brush.horizontalGradient(
                    listOf(
                        CozeTheme.colorScheme.cloudBlueLow,
                        CozeTheme.colorScheme.indigoLow2,
                    )
                )
            )
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // A prompt is marked selected only when hasHero is on and it equals heroPrompt exactly.
        // With heroPrompt "" no non-empty prompt matches, so nothing is selected.
        queries.forEachIndexed { index, query ->
            val isSelected = hasHero && query == heroPrompt
            // The styling follows derivedInHome: true gives a 0.6-alpha chip with a thin border
            // and 12.dp padding on both sides; false gives 0.8 alpha, no border, and tighter
            // padding so there is room for the icon and the trailing circle.
            Row(
                modifier = Modifier
                    .clip(CircleShape)
                    .background(ExtensionTheme.recommendPromptCard.copy(alpha = if (derivedInHome) 0.6f else 0.8f))
                    .then(
                        if (derivedInHome) {
                            Modifier.border(0.5.dp, CozeTheme.colorScheme.alpha40, CircleShape)
                        } else {
                            Modifier
                        }
                    )
                    .testTag(ExtensionStoreTestTags.prompt(index))
                    .then(
                        if (hasHero) {
                            // The selected state and the click are added only with hasHero.
                            // Without it the chip is display only and reports no selection.
                            Modifier
                                .semantics { selected = isSelected }
                                .clickable { onClick(query) }
                        } else {
                            Modifier
                        }
                    )
                    .height(32.dp)
                    .padding(
                        start = if (derivedInHome) 12.dp else 8.dp,
                        end = if (derivedInHome) 12.dp else 4.dp,
                    ),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Plugins get a leading speech-bubble icon drawn in its own colours (tint
                // Unspecified).
                if (!derivedInHome) {
                    Icon(
                        imageVector = CozeProductIcons.recommendationSpeechBubble,
                        contentDescription = null,
                        modifier = Modifier.size(12.dp),
                        tint = Color.Unspecified,
                    )
                }
                Text(
                    text = query,
                    modifier = Modifier.weight(1f, fill = false),
                    color = ExtensionTheme.secondaryText,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = CozeTokens.Typography.cssPx(13, 20),
                )
                // An empty 24.dp circle closes each plugin chip; it has no content or click of its
                // own.
                if (!derivedInHome) {
                    Surface(
                        modifier = Modifier.size(24.dp),
                        shape = CircleShape,
                        color = ExtensionTheme.subtleSurface,
                    ) {
                    }
                }
            }
        }
    }
}

/**
 * One key/value block. The value is tappable and drawn in the link colour only if the entry's type
 * is Link and its trimmed URL is not empty. The trimmed URL, not the raw one, is what reaches
 * onLinkClick.
 */
@Composable
private fun ExtensionServiceInfoRow(
    info: ExtensionShowInfo,
    onLinkClick: (String) -> Unit
) {
    val url = info.url.trim()
    val isLink = info.valueType == ExtensionShowInfoValueType.Link && url.isNotEmpty()
    Column(modifier = Modifier.fillMaxWidth().padding(bottom = 14.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(info.key, modifier = Modifier.fillMaxWidth(), color = ExtensionTheme.mutedText, style = CozeTokens.Typography.sm14)
        Text(
            info.value,
            modifier = Modifier.fillMaxWidth().then(if (isLink) Modifier.cozeClickable(role = Role.Button) { onLinkClick(url) } else Modifier),
            color = if (isLink) ExtensionTheme.linkText else ExtensionTheme.primaryText,
            style = CozeTokens.Typography.base16
        )
    }
}

@Composable
internal fun ExtensionSurfaceError(message: String, onRetry: () -> Unit) {
    // The whole column is a polite live region, so screen readers announce the message when this
    // error replaces other content.
    Column(modifier = Modifier.fillMaxSize().padding(24.dp).semantics { liveRegion = LiveRegionMode.Polite }, verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
        Text(message, color = ExtensionTheme.mutedText)
        CozeButton(modifier = Modifier.padding(top = 12.dp), onClick = onRetry) {
            Text("重试")
        }
    }
}

/**
 * One 48.dp action row. disabled only adds disabled semantics and fades the row to 40% alpha; the
 * click handler is passed to cozeClickable either way.
 */
@Composable
private fun PluginMoreActionRow(
    label: String,
    showChevron: Boolean,
    disabled: Boolean,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .clip(RoundedCornerShape(12.dp))
            .then(if (disabled) Modifier.semantics { disabled() } else Modifier)
            .alpha(if (disabled) 0.4f else 1f)
            .cozeClickable(
                color = ExtensionTheme.groupedSurface,
                role = Role.Button,
                onClick = onClick
            )
            .padding(horizontal = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            label,
            modifier = Modifier.weight(1f),
            // The delete action is drawn in the destructive colour
            color = if (label == "删除") ExtensionTheme.destructiveText else ExtensionTheme.primaryText,
            style = CozeTokens.Typography.base16
        )
        // The chevron is optional and decorative; it has no content description.
        if (showChevron) {
            Icon(
                imageVector = CozeIcons.chevronRight,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = ExtensionTheme.mutedText
            )
        }
    }
}

/**
 * Purple user icon used when an agent has no avatar URL.
 */
@Composable
private fun ExtensionAgentAvatarFallback(icons: ExtensionStoreIcons) {
    Icon(
        imageVector = icons.user,
        contentDescription = null,
        modifier = Modifier.size(20.dp),
        tint = ExtensionTheme.purpleText
    )
}

/**
 * Panel listing the agents of an extension. In management mode the agents are split into
 * added and not-added sections; otherwise a single selection list with a back button is shown.
 */
@Composable
fun ExtensionAgentManagerSurface(
    item: ExtensionSummary,
    agents: List<ExtensionAgent>,
    loading: Boolean,
    errorText: String?,
    mutationKey: String?,
    icons: ExtensionStoreIcons,
    mode: ExtensionAgentSurfaceMode = ExtensionAgentSurfaceMode.Management,
    addingDisabled: Boolean = false,
    resourceLabel: String = "插件",
    description: String = "选择要添加 ${item.name} 的 Agent",
    removeVisuallyDisabled: (ExtensionAgent) -> Boolean = { false },
    renderAgentImage: ExtensionIconRenderer,
    onBack: () -> Unit,
    onRetry: () -> Unit,
    onUse: (ExtensionAgent) -> Unit,
    onBindingChange: (ExtensionAgent, Boolean) -> Unit,
) {
    // Management mode splits agents into added and not-added sections; any other mode shows one
    // flat list with a back button.
    val isManagement = mode == ExtensionAgentSurfaceMode.Management
    // The two filters split the list on bound while keeping the original order, so each agent
    // lands in exactly one section.
    val boundAgents = agents.filter { it.bound }
    val unboundAgents = agents.filterNot { it.bound }

    // Management uses a panel up to 90% of the screen height that wraps its content; picker mode
    // uses a fixed 560-unit height, so its list fills the space above the back button. The panel's
    // own close button is hidden, and onDismiss goes to onBack.
    CozeBasicPanel(
        visible = true,
        onDismiss = onBack,
        modifier = Modifier.testTag("extension-store-agent-manager"),
        closeContentDescription = if (isManagement) "关闭 Agent 管理" else "关闭 Agent 选择",
        titleContent = {
            Column(modifier = Modifier.fillMaxWidth()) {
                Text(
                    text = if (isManagement) "管理 Agent" else "请选择一个 Agent",
                    color = ExtensionTheme.primaryText,
                    style = CozeTokens.Typography.base16Medium,
                )
                // The count shown is the number of bound agents. For example, resourceLabel "插件"
                // with 3 bound agents gives "该插件有3个 Agent 已添加". Picker mode shows the caller's
                // description instead.
                val contextText = if (isManagement) {
                    "该${resourceLabel}有${boundAgents.size}个 Agent 已添加"
                } else {
                    description
                }
                Text(
                    text = contextText,
                    modifier = Modifier.fillMaxWidth().padding(top = 2.dp),
                    color = ExtensionTheme.tertiaryText,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = CozeTokens.Typography.mini13,
                )
            }
        },
        titleAlignment = BasicPanelTitleAlignment.Start,
        headerHeight = 73.dp,
        panelHeight = if (isManagement) BasicPanelHeight.MaxFraction(0.9f) else BasicPanelHeight.Fixed(CozeTokens.Spacing.app(560)),
        panelColor = BasicPanelColor.White,
        contentPadding = PaddingValues(0.dp),
        showClose = false,
        panelSurfaceModifier = Modifier.testTag("extension-agent-manager-panel"),
        contentScrollable = false,
    ) {
        // Picker mode fills the panel so the list can take weight(1f) and the back button stays at
        // the bottom; management mode only wraps its content.
        Column(
            modifier = if (isManagement) Modifier.fillMaxWidth() else Modifier.fillMaxSize(),
        ) {
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .then(if (isManagement) Modifier else Modifier.weight(1f))
                    .testTag("extension-agent-manager-list"),
            ) {
                // Every item gets a fixed, distinct key. LazyColumn rejects duplicate keys, so new
                // items must not reuse "divider", "loading", "section:<title>" or "agent:<id>".
                item(key = "divider") { DividerItem() }
                // Shown only in management mode, when adding is disabled and the description is
                // not blank. The default description is never blank, so this depends on the caller
                // turning adding off.
                if (isManagement && addingDisabled && description.isNotBlank()) {
                    item(key = "adding-disabled-description") { AddingDisabledDescription(description) }
                }

                when {
                    // Order of priority: loading hides any error, an error hides the empty state,
                    // and the list appears only when none of these applies.
                    loading -> item(key = "loading") { LoadingItem() }
                    errorText != null -> item(key = "error") { ErrorContent(errorText, onRetry) }
                    agents.isEmpty() -> item(key = "empty") { EmptyContent(isManagement) }
                    else -> {
                        item(key = "list-top-spacing") { ListTopSpacing() }
                        if (isManagement) {
                            // A section with no agents emits nothing, not even its title, so
                            // management mode can show just one of the two sections.
                            extensionAgentSection(
                                title = "已添加",
                                agents = boundAgents,
                                bindingMutationKey = mutationKey,
                                addingDisabled = addingDisabled,
                                removeVisuallyDisabled = removeVisuallyDisabled,
                                icons = icons,
                                agentSurfaceMode = mode,
                                renderAgentImage = renderAgentImage,
                                onUseAgent = onUse,
                                onAgentBindingChange = onBindingChange,
                            )
                            // The gap is added only when both sections are present, so a single
                            // section never has dangling space above or below it.
                            if (boundAgents.isNotEmpty() && unboundAgents.isNotEmpty()) {
                                item(key = "section-spacing") { SectionSpacing() }
                            }
                            extensionAgentSection(
                                title = "未添加",
                                agents = unboundAgents,
                                bindingMutationKey = mutationKey,
                                addingDisabled = addingDisabled,
                                removeVisuallyDisabled = removeVisuallyDisabled,
                                icons = icons,
                                agentSurfaceMode = mode,
                                renderAgentImage = renderAgentImage,
                                onUseAgent = onUse,
                                onAgentBindingChange = onBindingChange,
                            )
                        } else {
                            // Picker mode lists all agents together, bound and unbound, in their
                            // original order.
                            extensionAgentRows(
                                agents = agents,
                                bindingMutationKey = mutationKey,
                                addingDisabled = addingDisabled,
                                removeVisuallyDisabled = removeVisuallyDisabled,
                                icons = icons,
                                agentSurfaceMode = mode,
                                renderAgentImage = renderAgentImage,
                                onUseAgent = onUse,
                                onAgentBindingChange = onBindingChange,
                            )
                        }
                        item(key = "list-bottom-spacing") { ListBottomSpacing() }
                    }
                }
            }

            // Only picker mode gets the bottom divider and back button; management is closed
            // through the panel dismissal.
            if (!isManagement) {
                Divider(color = ExtensionTheme.border, thickness = 0.5.dp)
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 0.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    CozeButton(
                        modifier = Modifier.fillMaxWidth(),
                        variant = ButtonVariant.Secondary,
                        size = ButtonSize.Large,
                        onClick = onBack,
                    ) {
                        Text("返回")
                    }
                }
            }
        }
    }
}

@Composable
private fun DividerItem() {
    HorizontalDivider(color = ExtensionTheme.border)
}

@Composable
private fun AddingDisabledDescription(description: String) {
    Text(
        description,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 18.dp, vertical = 12.dp),
        style = CozeTokens.Typography.mini13,
        color = ExtensionTheme.tertiaryText,
    )
}

@Composable
private fun LoadingItem() {
    Box(modifier = Modifier.fillMaxWidth().padding(24.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(modifier = Modifier.size(24.dp), strokeWidth = 2.dp)
    }
}

@Composable
private fun ErrorContent(errorText: String, onRetry: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            errorText,
            modifier = Modifier.semantics { liveRegion = LiveRegionMode.Polite },
            style = CozeTokens.Typography.sm14,
            color = ExtensionTheme.destructiveText,
        )
        TextButton(onClick = onRetry) { Text("重试", style = CozeTokens.Typography.sm14) }
    }
}

@Composable
private fun EmptyContent(isManagement: Boolean) {
    Text(
        if (isManagement) "暂无 Agent" else "暂无可选择的 Agent",
        modifier = Modifier
            .fillMaxWidth()
            .padding(24.dp)
            .semantics { liveRegion = LiveRegionMode.Polite },
        style = CozeTokens.Typography.sm14,
        color = ExtensionTheme.mutedText,
    )
}

@Composable
private fun ListTopSpacing() {
    Spacer(modifier = Modifier.height(12.dp))
}

@Composable
private fun SectionSpacing() {
    Spacer(modifier = Modifier.height(16.dp))
}

@Composable
private fun ListBottomSpacing() {
    Spacer(modifier = Modifier.height(24.dp))
}

/**
 * 44.dp square icon button. When enabled it is announced as a button; otherwise it is marked
 * disabled and clickable turns off taps. The given description is always set.
 */
@Composable
fun ExtensionDetailIconButton(
    enabled: Boolean,
    contentDescription: String,
    onClick: () -> Unit,
    icon: @Composable () -> Unit,
) = Surface(
    modifier = Modifier
        .size(44.dp)
        .clickable(enabled = enabled, onClick = onClick)
        .semantics {
            this.contentDescription = contentDescription
            if (enabled) role = Role.Button else disabled()
        },
    shape = RoundedCornerShape(10.dp),
    color = ExtensionTheme.surface,
    contentColor = ExtensionTheme.primaryText,
    border = BorderStroke(1.dp, ExtensionTheme.border),
) {
    Box(contentAlignment = Alignment.Center) { icon() }
}

/**
 * Small grey outline tag, 16.dp high with 10/14 text, used for inline labels such as "插件内置" and
 * "已连接".
 */
@Composable
private fun ExtensionDetailInlineGreyTag(
    text: String,
    modifier: Modifier = Modifier,
) = CozeTag(
    text = text,
    modifier = modifier,
    variant = TagVariant.Outline,
    size = TagSize.Sm,
    color = TagColor.Grey,
    style = CozeTokens.Typography.cssPx(10, 14, FontWeight.Medium),
    height = 16.dp,
    borderWidth = 0.5.dp,
)

/**
 * 0.5.dp × 10.dp vertical bar with 8.dp space on both sides, placed between parts of the header's
 * metadata line.
 */
@Composable
private fun ExtensionDetailMetadataDivider() {
    Box(
        modifier = Modifier
            .padding(horizontal = 8.dp)
            .width(0.5.dp)
            .height(10.dp)
            .background(ExtensionTheme.border),
    )
}

@Composable
private fun ExtensionDetailSectionTitle(text: String) =
    Text(
        text = text,
        modifier = Modifier.padding(top = 20.dp, bottom = 8.dp),
        color = ExtensionTheme.primaryText,
        style = CozeTokens.Typography.base16Medium,
    )

/**
 * The default 999.dp radius is larger than any placeholder here, so boxes get fully rounded pill
 * ends unless a caller passes a smaller radius.
 */
@Composable
internal fun ExtensionDetailSkeletonBox(modifier: Modifier, radius: Dp = 999.dp) = Box(
    modifier = modifier
        .clip(RoundedCornerShape(radius))
        .background(ExtensionTheme.subtleSurface),
)

/**
 * Bottom sheet for MCP actions: a heading with the name, a close button, and one row per action
 * pair. The "删除" row is drawn in the destructive colour and is disabled when removal is visually
 * disabled.
 */
@Composable
private fun McpMoreActionPanel(
    title: String,
    actions: List<Pair<String, () -> Unit>>,
    removeVisuallyDisabled: Boolean,
    onDismiss: () -> Unit,
) {
    ExtensionModalBottomPanel(
        onDismiss = onDismiss,
        testTag = "mcp-more-action-panel",
    ) {
        // The focus handle gives the close button's focus requester, so ExtensionFocusColumn can
        // manage focus for the close button.
        ExtensionFocusColumn(verticalArrangement = Arrangement.spacedBy(4.dp)) { focus ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    title,
                    modifier = Modifier
                        .weight(1f)
                        .padding(horizontal = 4.dp)
                        .semantics { heading() },
                    style = CozeTokens.Typography.cssPx(15, 22, CozeTokens.Weight.semibold),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                ExtensionBottomPanelCloseButton(
                    modifier = Modifier.testTag("mcp-more-action-panel-close"),
                    onClick = onDismiss,
                    focusRequester = focus.closeRequester,
                )
            }
            // enabled is false only for the "删除" row when removal is visually disabled; every
            // other action stays enabled. Labels are matched by exact text, so renaming "删除" in
            // ExtensionMoreActionSheet changes this behaviour.
            actions.forEach { (label, action) ->
                ExtensionFocusableSurface(
                    onClick = action,
                    contentDescription = label,
                    enabled = label != "删除" || !removeVisuallyDisabled,
                    modifier = Modifier.fillMaxWidth().height(48.dp),
                    color = Color.Transparent,
                    contentColor = if (label == "删除") ExtensionTheme.destructiveText else ExtensionTheme.primaryText,
                    border = null,
                    shape = MaterialTheme.shapes.small,
                    minHeight = 48.dp,
                ) {
                    Text(
                        text = label,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp),
                        style = CozeTokens.Typography.cssPx(15, 22),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
        }
    }
}

/**
 * take(5) returns the whole list when it has five or fewer skills, so collapsed and expanded look
 * the same for short lists.
 */
fun visiblePluginDetailSkills(
    skills: List<ExtensionSkillInfo>,
    expanded: Boolean,
): List<ExtensionSkillInfo> = if (expanded) skills else skills.take(5)

/**
 * When collapsed, at most the first five tools show in list order, as the expand toggle promises.
 */
fun visibleMcpDetailTools(
    tools: List<ExtensionTool>,
    expanded: Boolean,
): List<ExtensionTool> = if (expanded) tools else tools.take(5)

/**
 * Label for the panels in the metadata line. [] gives "", a single panel named " Board " gives
 * "Board", and three panels named A, B and C give "A +2". A blank first name gives "" even when
 * more panels follow.
 */
fun extensionDetailPanelMetadataLabel(panels: List<ExtensionPanelInfo>): String {
    val firstName = panels.firstOrNull()?.name?.trim().orEmpty().takeIf { it.isNotEmpty() } ?: return ""
    return if (panels.size <= 1) {
        firstName
    } else {
        "$firstName +${panels.size - 1}"
    }
}

/**
 * Entry point for the detail page. It fills the page with the page background and tags it for
 * tests. In readOnlyModal mode it puts the page in a bottom sheet that closes through onBack;
 * otherwise it draws the page inline.
 */
@Composable
fun ExtensionDetailSurface(
    item: ExtensionSummary,
    kindLabel: String,
    icons: ExtensionStoreIcons,
    pluginBenefitPresentationResolver: ExtensionBenefitPresentationResolver? = null,
    mutationInProgress: Boolean,
    loading: Boolean,
    errorText: String?,
    isPersonalSpace: Boolean = false,
    cloudPhoneSetupRequired: Boolean = false,
    cloudPhonePluginStatus: CloudPhonePluginStatus? = null,
    primaryActionVisuallyDisabled: Boolean = false,
    renderExtensionImage: @Composable (
        url: String?,
        modifier: Modifier,
        placeholder: @Composable () -> Unit
    ) -> Unit,
    renderExtensionPreviewImage: @Composable (
        url: String?,
        modifier: Modifier,
        placeholder: @Composable () -> Unit
    ) -> Unit = renderExtensionImage,
    actionExecution: ActionExecutionContract? = null,
    onBack: () -> Unit,
    onRetry: () -> Unit,
    connectedConnectorKeys: Set<String>,
    selectedPrompt: String?,
    connectorStatusMessage: String?,
    onPromptClick: (String) -> Unit,
    onConnectorClick: (ExtensionConnector) -> Unit,
    onInstallChange: (Boolean) -> Unit,
    onPrimaryActionClick: (String) -> Unit,
    onReconnect: () -> Unit,
    onReauthorize: () -> Unit,
    onManageAgents: () -> Unit,
    onCloudPhoneAlert: (() -> Unit)? = {},
    onAddCloudPhone: (() -> Unit)? = {},
    cloudPhoneDeviceName: String? = null,
    cloudPhoneDeviceExists: Boolean = false,
    cloudPhoneDeviceLoading: Boolean = false,
    onCloudPhoneMore: (() -> Unit)? = {},
    targetAgentBound: Boolean? = null,
    readOnlyModal: Boolean = false,
    onOpenServiceInfoUrl: ((String) -> Unit)? = {}
) {
    // One lambda is shared by both branches, so the sheet and the inline page always pass the same
    // arguments to ExtensionDetailSurfaceContent.
    val detailContent: @Composable () -> Unit = {
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .testTag("extension-store-detail"),
            color = ExtensionTheme.pageBackground
        ) {
            ExtensionDetailSurfaceContent(
                modifier = Modifier,
                kindLabel = kindLabel,
                icons = icons,
                loading = loading,
                errorText = errorText,
                item = item,
                resolver = pluginBenefitPresentationResolver,
                mutationInProgress = mutationInProgress,
                isPersonalSpace = isPersonalSpace,
                cloudPhoneSetupRequired = cloudPhoneSetupRequired,
                cloudPhonePluginStatus = cloudPhonePluginStatus,
                renderExtensionImage = renderExtensionImage,
                renderExtensionPreviewImage = renderExtensionPreviewImage,
                actionExecution = actionExecution,
                connectedConnectorKeys = connectedConnectorKeys,
                selectedPrompt = selectedPrompt,
                connectorStatusMessage = connectorStatusMessage,
                onBack = onBack,
                onRetry = onRetry,
                onPromptClick = onPromptClick,
                onConnectorClick = onConnectorClick,
                onInstallChange = onInstallChange,
                onPrimaryActionClick = onPrimaryActionClick,
                onReconnect = onReconnect,
                onReauthorize = onReauthorize,
                onManageAgents = onManageAgents,
                onCloudPhoneAlert = onCloudPhoneAlert,
                onAddCloudPhone = onAddCloudPhone,
                cloudPhoneDeviceName = cloudPhoneDeviceName,
                cloudPhoneDeviceExists = cloudPhoneDeviceExists,
                cloudPhoneDeviceLoading = cloudPhoneDeviceLoading,
                onCloudPhoneMore = onCloudPhoneMore,
                targetAgentBound = targetAgentBound,
                primaryActionVisuallyDisabled = primaryActionVisuallyDisabled,
                onOpenServiceInfoUrl = onOpenServiceInfoUrl
            )
        }
    }
    if (readOnlyModal) {
        // The sheet covers 92% of the height. Its accessibility title removes "我的" and then "企业"
        // from the kind label, so "我的插件" becomes "插件详情" and "企业MCP" becomes "MCP详情".
        CozeModalBottomSheet(
            onDismissRequest = onBack,
            modifier = Modifier.fillMaxHeight(0.92f),
            // Sheet title drops the ownership prefixes from the kind label
            accessibilityPaneTitle = "${kindLabel.removePrefix("我的").removePrefix("企业")}详情",
            containerColor = ExtensionTheme.pageBackground
        ) { detailContent() }
    } else {
        detailContent()
    }
}

/**
 * The detail page's body: the loading skeleton while the detail loads, the error with a retry
 * when it failed, else the detail itself.
 */
@Composable
private fun ExtensionDetailSurfaceContent(
    modifier: Modifier,
    kindLabel: String,
    icons: ExtensionStoreIcons,
    loading: Boolean,
    errorText: String?,
    item: ExtensionSummary,
    resolver: ExtensionBenefitPresentationResolver?,
    mutationInProgress: Boolean,
    isPersonalSpace: Boolean,
    cloudPhoneSetupRequired: Boolean,
    cloudPhonePluginStatus: CloudPhonePluginStatus?,
    renderExtensionImage: ExtensionIconRenderer,
    renderExtensionPreviewImage: ExtensionIconRenderer,
    actionExecution: ActionExecutionContract?,
    connectedConnectorKeys: Set<String>,
    selectedPrompt: String?,
    connectorStatusMessage: String?,
    onBack: () -> Unit,
    onRetry: () -> Unit,
    onPromptClick: (String) -> Unit,
    onConnectorClick: (ExtensionConnector) -> Unit,
    onInstallChange: (Boolean) -> Unit,
    onPrimaryActionClick: (String) -> Unit,
    onReconnect: () -> Unit,
    onReauthorize: () -> Unit,
    onManageAgents: () -> Unit,
    onCloudPhoneAlert: (() -> Unit)?,
    onAddCloudPhone: (() -> Unit)?,
    cloudPhoneDeviceName: String?,
    cloudPhoneDeviceExists: Boolean,
    cloudPhoneDeviceLoading: Boolean,
    onCloudPhoneMore: (() -> Unit)?,
    targetAgentBound: Boolean?,
    primaryActionVisuallyDisabled: Boolean,
    onOpenServiceInfoUrl: ((String) -> Unit)?,
) {
    Box(modifier = modifier.fillMaxSize()) {
        // A set loading flag wins over errorText, so a retry in progress shows the skeleton even
        // while the old error is still set. In the detail branch, null callbacks become no-ops,
        // and the nullable-URL renderers are adapted to the non-null URL signature that
        // ExtensionDetailContent expects.
        when {
            // The skeleton view gets "<kindLabel>详情" as its title and uses the same "contains MCP"
            // test as the detail body.
            loading -> ExtensionDetailLoadingContent(
                readOnly = false,
                title = "${kindLabel}详情",
                icons = icons,
                onBack = onBack,
                isMcp = kindLabel.contains("MCP"),
            )
            // Shows the error text as a polite live region, with a text retry button that calls
            // onRetry.
            errorText != null -> Column(
                modifier = Modifier.fillMaxSize().padding(24.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    errorText,
                    modifier = Modifier.semantics { liveRegion = LiveRegionMode.Polite },
                    style = CozeTokens.Typography.sm14,
                    color = ExtensionTheme.destructiveText,
                )
                TextButton(onClick = onRetry) { Text("重试", style = CozeTokens.Typography.sm14) }
            }
            else -> ExtensionDetailContent(
                item = item,
                type = kindLabel,
                icons = icons,
                resolver = resolver,
                mutationInProgress = mutationInProgress,
                isPersonalSpace = isPersonalSpace,
                cloudPhoneSetupRequired = cloudPhoneSetupRequired,
                cloudPhonePluginStatus = cloudPhonePluginStatus,
                renderIcon = { url, imageModifier, fallback -> renderExtensionImage(url, imageModifier, fallback) },
                renderExtensionPreviewImage = { url, imageModifier, fallback -> renderExtensionPreviewImage(url, imageModifier, fallback) },
                actionExecution = actionExecution,
                connectedConnectorKeys = connectedConnectorKeys,
                queryPrefill = selectedPrompt,
                errorMessage = connectorStatusMessage,
                onPromptClick = onPromptClick,
                onConnectorClick = onConnectorClick,
                onInstallChange = onInstallChange,
                onPrimaryActionClick = onPrimaryActionClick,
                onReconnect = onReconnect,
                onReauthorize = onReauthorize,
                onManageAgents = onManageAgents,
                onCloudPhoneAlert = onCloudPhoneAlert ?: {},
                onAddCloudPhone = onAddCloudPhone ?: {},
                cloudPhoneDeviceName = cloudPhoneDeviceName,
                cloudPhoneDeviceExists = cloudPhoneDeviceExists,
                cloudPhoneDeviceLoading = cloudPhoneDeviceLoading,
                onCloudPhoneMore = onCloudPhoneMore ?: {},
                targetAgentBound = targetAgentBound,
                primaryActionVisuallyDisabled = primaryActionVisuallyDisabled,
                onServiceInfoClick = onOpenServiceInfoUrl ?: {},
            )
        }
    }
}

/**
 * Alert that asks the user to confirm removing an extension. The title, body and button text
 * depend on the capability, and a cloud-phone plugin gets its own warning. Both buttons are locked
 * while the removal runs.
 */
@Composable
fun ExtensionRemovalConfirmation(
    summary: ExtensionSummary,
    capability: ExtensionCapability,
    mutationInProgress: Boolean = false,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
) {
    // MCP items are deleted ("删除"), while plugins are removed ("移除"); the word appears in the
    // body, the title and the confirm button.
    val actionName = if (capability == ExtensionCapability.Mcp) "删除" else "移除"
    val isCloudPhonePlugin = capability == ExtensionCapability.Plugin && summary.isCloudPhone
    // The leading space for MCP gives "确认删除 MCP？", while plugins read "确认移除插件？" with no space.
    val extensionDisplayName = if (capability == ExtensionCapability.Mcp) " MCP" else "插件"
    val removalScope = if (capability == ExtensionCapability.Mcp) {
        "该 MCP 将从您的列表中移除"
    } else {
        "该插件将从您的插件列表中移除"
    }
    // A cloud-phone plugin gets a fixed body about its devices being deleted too, and it leaves
    // out the unbinding count.
    val body = if (isCloudPhonePlugin) {
        "删除云手机插件后，已添加的云手机设备也会同步删除，设备内数据不可恢复。"
    } else {
        // For example, plugin "Notes" with 2 agents gives "移除 「Notes」 后，该插件将从您的插件列表中移除，同时解绑 2
        // 个已关联的 Agent。". With 0 agents the unbinding clause is left out.
        val agentScope = if (summary.agentCount > 0) "，同时解绑 ${summary.agentCount} 个已关联的 Agent" else ""
        "$actionName 「${summary.name}」 后，$removalScope$agentScope。"
    }
    val title = if (isCloudPhonePlugin) "删除「${summary.name}」？" else "确认$actionName$extensionDisplayName？"
    val confirmLabel = if (isCloudPhonePlugin) "删除" else "确认$actionName"
    // Dismissal is ignored while the removal is still running.
    val dismissIfIdle = remember(mutationInProgress, onCancel) { { if (!mutationInProgress) onCancel() } }
    // The portal draws the alert in the same window as an overlay instead of opening a separate
    // dialog window.
    CozeSameWindowOverlayPortal {
        // Cancel and confirm are both disabled while the removal runs, and only confirm shows the
        // spinner. Outside dismissal goes through dismissIfIdle, so it is ignored while the
        // removal runs.
        CozeAlert(
            visible = true,
            onDismiss = dismissIfIdle,
            modifier = Modifier.testTag("extension-store-removal-sheet"),
            title = title,
            message = body,
            buttons = listOf(
                AlertButton(
                    text = "取消",
                    role = AlertButtonRole.Cancel,
                    enabled = !mutationInProgress,
                    loading = false,
                    false,
                    onClick = dismissIfIdle,
                ),
                AlertButton(
                    text = confirmLabel,
                    role = AlertButtonRole.Destructive,
                    enabled = !mutationInProgress,
                    loading = mutationInProgress,
                    false,
                    onClick = onConfirm,
                ),
            ),
        )
    }
}

/**
 * Wraps a name/description pair as the first two ExtensionShowInfo constructor arguments and
 * ignores link taps, which gives a plain, non-interactive row.
 */
@Composable
private fun ExtensionServiceInfoRow(name: String, description: String) {
    ExtensionServiceInfoRow(ExtensionShowInfo(name, description)) { text -> }
}

/**
 * Grey pill shown on plugins that need a connection and are not yet connected.
 */
@Composable
private fun ExtensionDetailConnectionRequiredTag() {
    Surface(
        shape = CircleShape,
        color = ExtensionTheme.subtleSurface,
    ) {
        Text(
            text = "需要连接",
            style = CozeTokens.Typography.xs12,
            color = ExtensionTheme.secondaryText,
            modifier = Modifier.padding(horizontal = 5.dp, vertical = 1.dp),
        )
    }
}

/**
 * Green pill shown when the item reports itself as connected and no higher-priority status tag
 * applies.
 */
@Composable
private fun ExtensionDetailConnectedTag() {
    Surface(
        shape = CircleShape,
        color = ExtensionTheme.successSubtleBackground,
    ) {
        Text(
            text = "已连接",
            style = CozeTokens.Typography.xs12,
            color = ExtensionTheme.successText,
            modifier = Modifier.padding(horizontal = 5.dp, vertical = 1.dp),
        )
    }
}

/**
 * Runs the saver and turns any failure into false. Cancellation is rethrown so that a cancelled
 * coroutine actually stops. On the JVM, the coroutine cancellation exception is this
 * java.util.concurrent type, so this catch sees it.
 */
suspend fun trySaveExtensionPreviewImage(
    source: String,
    saver: suspend (String) -> Boolean,
): Boolean = try {
    saver(source)
} catch (cancellation: CancellationException) {
    throw cancellation
} catch (_: Throwable) {
    // Every other Throwable, errors included, becomes false, so callers only need to handle a
    // Boolean result.
    false
}

/**
 * Image renderer type. The URL is nullable here; the detail body adapts it to renderers that take
 * a non-null URL.
 */
public typealias ExtensionIconRenderer = @Composable (
    url: String?,
    modifier: Modifier,
    fallback: @Composable () -> Unit,
) -> Unit

/**
 * A LazyListScope extension with the same parameters as extensionAgentRows, so that function can
 * be passed where a renderer of this type is expected.
 */
public typealias ExtensionAgentRowsRenderer = LazyListScope.(
    agents: List<ExtensionAgent>,
    bindingMutationKey: String?,
    addingDisabled: Boolean,
    removeVisuallyDisabled: (ExtensionAgent) -> Boolean,
    icons: ExtensionStoreIcons,
    agentSurfaceMode: ExtensionAgentSurfaceMode,
    renderAgentImage: ExtensionIconRenderer,
    onUseAgent: (ExtensionAgent) -> Unit,
    onAgentBindingChange: (ExtensionAgent, Boolean) -> Unit,
) -> Unit

/**
 * Pill for an MCP item's connection status: connected in success colours, reconnect-needed in MCP
 * warning colours, and nothing for the other states.
 */
@Composable
private fun ExtensionMcpConnectionStatusTag(
    status: McpConnectionStatus,
) {
    // The when is used as an expression, so it must cover every McpConnectionStatus value; a new
    // enum value will not compile until it is handled here.
    val (label, container, contentColor) = when (status) {
        McpConnectionStatus.Connected -> Triple(
            "已连接",
            ExtensionTheme.successBackground,
            ExtensionTheme.successText,
        )
        McpConnectionStatus.ReconnectRequired -> Triple(
            "需重新连接",
            ExtensionTheme.mcpWarningBackground,
            ExtensionTheme.mcpWarningText,
        )
        // No tag is shown for these states.
        McpConnectionStatus.NotConnected, McpConnectionStatus.Unknown -> return
    }
    Surface(
        shape = CircleShape,
        color = container,
    ) {
        Text(
            text = label,
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
            style = CozeTokens.Typography.xs12,
            color = contentColor,
        )
    }
}

/**
 * Service info row driven by a meta status. The value is shown as an icon and link only when a
 * Ready or UpdateAvailable status has a non-blank value. A separate focusable surface below the
 * row then gives the link a tap target at least 44.dp high.
 */
@Composable
private fun ExtensionServiceInfoRow(
    label: String,
    status: ExtensionMetaDisplayStatus,
    onClick: (String) -> Unit = {},
) {
    val value = extensionMetaStatusLabel(status)
    // A Ready value is tried first and an UpdateAvailable value second; blank values count as
    // missing, so any other status or a blank value leaves the row non-clickable.
    val clickableValue =
        (status as? ExtensionMetaDisplayStatus.Ready)
            ?.value
            ?.takeIf(String::isNotBlank)
            ?: (status as? ExtensionMetaDisplayStatus.UpdateAvailable)
                ?.value
                ?.takeIf(String::isNotBlank)
    // The same accessibility label goes on the link text and on the tap surface below it, so both
    // are announced the same way.
    val accessibilityLabel = extensionOfficialLinkLabel(value, clickableValue)
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            style = CozeTokens.Typography.sm14,
            color = ExtensionTheme.mutedText,
        )
        if (clickableValue == null) {
            Text(
                text = value,
                style = CozeTokens.Typography.sm14,
                color = ExtensionTheme.mutedText,
            )
        } else {
            Icon(
                imageVector = OfficialLinkIcon,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = MaterialTheme.colorScheme.primary,
            )
            Spacer(Modifier.width(4.dp))
            Text(
                text = value,
                modifier = Modifier.semantics { contentDescription = accessibilityLabel },
                style = CozeTokens.Typography.sm14,
                color = MaterialTheme.colorScheme.primary,
            )
        }
    }
    if (clickableValue != null) {
        // The surface has no content and exists only to be focused and tapped. onClick receives
        // the raw status value, which is not trimmed here.
        ExtensionFocusableSurface(
            modifier = Modifier
                .padding(top = 4.dp)
                .fillMaxWidth()
                .extensionOfficialLinkBoundsSemantics(
                    status = status,
                    isSensitiveOrDuplicateUri = false,
                ),
            contentDescription = accessibilityLabel,
            onClick = {
                onClick(clickableValue)
            },
            shape = MaterialTheme.shapes.small,
            minHeight = 44.dp,
        ) {}
    }
}

/**
 * Fixed-height list frame that picks one view from the component state. An error during startup,
 * or a general error not caused by a mutation, shows a tappable "加载失败". Loading shows a spinner,
 * empty shows "暂无记录", and ready shows the content under pull-to-refresh. Any other state draws
 * nothing.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ExtensionListSurface(
    state: ComponentState,
    modifier: Modifier = Modifier,
    isRefreshing: Boolean = false,
    onRefresh: () -> Unit = {},
    onErrorAction: () -> Unit = {},
    content: @Composable BoxScope.() -> Unit,
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(CozeTokens.Spacing.app(320)),
        contentAlignment = Alignment.Center,
    ) {
        when {
            // A mutation error alone does not replace the list with the failure text. Only a
            // startup error, or a general error while the mutation status is not ERROR, does.
            state.listStartupStatus == InitialLoadStatus.ERROR ||
                (state.status == ComponentStatus.ERROR &&
                    state.mutationStatus != MutationStatus.ERROR) ->
                Text(
                    "加载失败",
                    modifier = Modifier
                        .clickable(onClick = onErrorAction)
                        .semantics { liveRegion = LiveRegionMode.Polite },
                    style = CozeTokens.Typography.cssPx(15, 22),
                    color = ExtensionTheme.destructiveText,
                )
            // The spinner's stroke is half of the s1 spacing token.
            state.status == ComponentStatus.LOADING ->
                CircularProgressIndicator(
                    strokeWidth = CozeTokens.Spacing.s1 / 2,
                    color = MaterialTheme.colorScheme.primary,
                )
            state.status == ComponentStatus.EMPTY -> Text(
                "暂无记录",
                style = CozeTokens.Typography.cssPx(15, 22),
                color = ExtensionTheme.mutedText,
            )
            state.status == ComponentStatus.READY -> PullToRefreshBox(
                isRefreshing = isRefreshing,
                onRefresh = onRefresh,
                modifier = Modifier.fillMaxSize(),
                content = content,
            )
        }
    }
}

/**
 * Simpler removal dialog with only a confirm button. Outside dismissal always calls onDismiss,
 * even during removal.
 */
@Composable
private fun ExtensionRemovalConfirmation(
    title: String,
    removing: Boolean,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        confirmButton = {
            // Ignore repeated confirmation while a removal is still running.
            TextButton(onClick = { if (!removing) onConfirm() }) {
                Text("删除")
            }
        },
    )
}

/**
 * Tab with a 24.dp underline when selected and a zero-width one otherwise, so selecting a tab does
 * not move its label. The description reads, for example, "插件 页签 已选中".
 */
@Composable
internal fun ExtensionTab(
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // minHeight and the Column's defaultMinSize keep the tab at least 88.dp wide and 44.dp tall,
    // even for short labels.
    ExtensionFocusableSurface(
        onClick = onClick,
        selected = selected,
        contentDescription = "$label 页签 ${if (selected) "已选中" else "未选中"}",
        modifier = Modifier
            .height(CozeTokens.Spacing.s11)
            .defaultMinSize(minWidth = 88.dp)
            .testTag("extension-tab-$label"),
        shape = MaterialTheme.shapes.small,
        color = androidx.compose.ui.graphics.Color.Transparent,
        contentColor = if (selected) ExtensionTheme.primaryText else ExtensionTheme.mutedText,
        border = null,
        minHeight = CozeTokens.Spacing.s11,
    ) {
        Column(
            modifier = Modifier.defaultMinSize(minWidth = 88.dp, minHeight = 44.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement =
                Arrangement.spacedBy(CozeTokens.Spacing.s1, Alignment.CenterVertically),
        ) {
            Box(
                modifier = Modifier.defaultMinSize(minHeight = 28.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(label, style = CozeTokens.Typography.cssPx(15, 22))
            }
            Box(
                modifier = Modifier
                    .width(if (selected) 24.dp else 0.dp)
                    .height(1.5.dp)
                    .background(ExtensionTheme.primaryText),
            )
        }
    }
}

/**
 * Meta value that opens its link when tapped. It calls onClick when one is given; otherwise it
 * starts an ACTION_VIEW intent for the value parsed as a URI. Without a link, the value is muted
 * plain text.
 */
@Composable
private fun ExtensionCountText(
    status: ExtensionMetaDisplayStatus,
    onClick: ((String) -> Unit)?
) {
    val value = extensionMetaStatusLabel(status)
    val uri = status as? ExtensionMetaDisplayStatus.Ready
    val context = LocalContext.current
    // Same rule as the service info row: a non-blank Ready value, else a non-blank UpdateAvailable
    // value, else null.
    val clickableValue = uri?.value?.takeIf(String::isNotBlank) ?: (status as? ExtensionMetaDisplayStatus.UpdateAvailable)
        ?.value
        ?.takeIf(String::isNotBlank)
    val accessibilityLabel = extensionOfficialLinkLabel(
        value,
        clickableValue
    )
    if (clickableValue != null) {
        Row(
            modifier = Modifier.clickable {
                // Calling onClick returns Unit, which is non-null, so the elvis branch runs only
                // when onClick itself is null and the system is asked to open the URI.
                onClick?.invoke(clickableValue) ?: context.startActivity(Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(clickableValue) })
            }.semantics {
                contentDescription = accessibilityLabel
                role = Role.Button
            },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                imageVector = OfficialLinkIcon,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = MaterialTheme.colorScheme.primary
            )
            Spacer(Modifier.width(4.dp))
            Text(
                value,
                style = CozeTokens.Typography.xs12,
                color = MaterialTheme.colorScheme.primary
            )
        }
    } else {
        Text(
            value,
            modifier = Modifier.semantics { contentDescription = accessibilityLabel },
            style = CozeTokens.Typography.xs12,
            color = ExtensionTheme.mutedText
        )
    }
}

/**
 * Builds the list of action pairs and passes it to the plugin or MCP panel. Only the actions whose
 * conditions and callbacks are present are included, always in this order: use, update, reconnect,
 * delete.
 */
@Composable
public fun ExtensionMoreActionSheet(
    item: ExtensionSummary,
    showUse: Boolean,
    capability: ExtensionCapability = ExtensionCapability.Plugin,
    onManageAgents: () -> Unit,
    onUpdate: (() -> Unit)? = null,
    onReconnect: (() -> Unit)? = null,
    onDelete: (() -> Unit)? = null,
    removeVisuallyDisabled: Boolean = false,
    renderIcon: ExtensionIconRenderer = { url, modifier, fallback -> extensionRemoteIcon(url, modifier, fallback) },
    onDismiss: () -> Unit,
) {
    // For example, a plugin with showUse, an update available, and both onUpdate and onDelete set
    // gives [使用, 更新, 删除]. An MCP item with onReconnect and no onDelete gives [重新连接], plus 使用 if
    // showUse is set.
    val actions = buildList {
        if (showUse) add("使用" to onManageAgents)
        // Update appears only for plugins that report an update and have a handler for it.
        if (capability == ExtensionCapability.Plugin && item.updateAvailable && onUpdate != null) add("更新" to onUpdate)
        // Reconnect is offered only to MCP items with a handler; plugin reconnection is handled on
        // the detail page.
        if (capability == ExtensionCapability.Mcp && onReconnect != null) add("重新连接" to onReconnect)
        // Delete is added whenever a handler exists; whether it can be tapped is decided later by
        // removeVisuallyDisabled inside each panel.
        onDelete?.let { add("删除" to it) }
    }
    if (capability == ExtensionCapability.Plugin) {
        PluginMoreActionPanel(
            summary = item,
            actions = actions,
            removeVisuallyDisabled = removeVisuallyDisabled,
            renderIcon = renderIcon,
            onDismiss = onDismiss,
        )
    } else {
        // MCP items show the name as a heading and no icon.
        McpMoreActionPanel(
            title = item.name,
            actions = actions,
            removeVisuallyDisabled = removeVisuallyDisabled,
            onDismiss = onDismiss,
        )
    }
}

/**
 * Plugin action sheet: an icon, the name as a heading and a close button, then one row per action.
 * The "删除" row is muted and disabled when removal is visually disabled, and drawn in the
 * destructive colour otherwise.
 */
@Composable
private fun PluginMoreActionPanel(
    summary: ExtensionSummary,
    actions: List<Pair<String, () -> Unit>>,
    removeVisuallyDisabled: Boolean,
    renderIcon: ExtensionIconRenderer,
    onDismiss: () -> Unit,
) {
    ExtensionModalBottomPanel(
        onDismiss = onDismiss,
        testTag = "plugin-more-action-panel",
    ) {
        ExtensionFocusColumn(verticalArrangement = Arrangement.spacedBy(16.dp)) { focus ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The icon is clipped to a circle with a hairline border; while loading, or when
                // the URL fails, the puzzle icon is shown.
                renderIcon(
                    summary.iconUrl,
                    Modifier
                        .size(40.dp)
                        .clip(CircleShape)
                        .border(Dp.Hairline, ExtensionTheme.border, CircleShape)
                        .semantics { contentDescription = "${summary.name} 插件图标" },
                ) {
                    Icon(
                        CozeIcons.puzzle,
                        contentDescription = null,
                        tint = ExtensionTheme.mutedText,
                    )
                }
                Spacer(Modifier.width(12.dp))
                Text(
                    summary.name,
                    modifier = Modifier
                        .weight(1f)
                        .semantics {
                            heading()
                        },
                    style = CozeTokens.Typography.lg18.copy(fontWeight = CozeTokens.Weight.semibold),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                ExtensionBottomPanelCloseButton(
                    modifier = Modifier.testTag("plugin-more-action-panel-close"),
                    onClick = onDismiss,
                    focusRequester = focus.closeRequester,
                )
            }
            // Each row enforces a 44.dp minimum tap height. Its clickable is off only for "删除"
            // when removal is visually disabled, and that row then also gets disabled semantics
            // and an explicit description.
            actions.forEach { (label, action) ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .extensionPressableBounds(minHeight = 44.dp)
                        .clickable(enabled = label != "删除" || !removeVisuallyDisabled) { action() }
                        .semantics {
                            role = Role.Button
                            if (label == "删除" && removeVisuallyDisabled) {
                                disabled()
                                contentDescription = label
                            }
                        }
                        .padding(vertical = 10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        label,
                        style = CozeTokens.Typography.cssPx(15, 22),
                        color = when {
                            label == "删除" && removeVisuallyDisabled -> ExtensionTheme.mutedText
                            label == "删除" -> ExtensionTheme.destructiveText
                            else -> ExtensionTheme.primaryText
                        },
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
        }
    }
}

/**
 * True when the key names this agent in either form. For example, agentId "42" matches "agent:42"
 * and "agent-risk:42", but not null or "agent:420".
 */
public fun isAgentBindingLoading(mutationKey: String?, agentId: String): Boolean =
    mutationKey == "agent:$agentId" || mutationKey == "agent-risk:$agentId"

/**
 * Emits a section title followed by its rows, or nothing at all for an empty list. The title is
 * keyed "section:<title>", so the two sections must have different titles.
 */
private fun LazyListScope.extensionAgentSection(
    title: String,
    agents: List<ExtensionAgent>,
    bindingMutationKey: String?,
    addingDisabled: Boolean,
    removeVisuallyDisabled: (ExtensionAgent) -> Boolean,
    icons: ExtensionStoreIcons,
    agentSurfaceMode: ExtensionAgentSurfaceMode,
    renderAgentImage: ExtensionIconRenderer,
    onUseAgent: (ExtensionAgent) -> Unit,
    onAgentBindingChange: (ExtensionAgent, Boolean) -> Unit,
) {
    if (agents.isEmpty()) return
    item(key = "section:$title") {
        Text(
            title,
            modifier = Modifier
                .fillMaxWidth()
                .height(20.dp)
                .padding(horizontal = 18.dp),
            style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
            color = ExtensionTheme.mutedText,
        )
    }
    extensionAgentRows(
        agents = agents,
        bindingMutationKey = bindingMutationKey,
        addingDisabled = addingDisabled,
        removeVisuallyDisabled = removeVisuallyDisabled,
        icons = icons,
        agentSurfaceMode = agentSurfaceMode,
        renderAgentImage = renderAgentImage,
        onUseAgent = onUseAgent,
        onAgentBindingChange = onAgentBindingChange,
    )
}

/**
 * Emits one row per agent, keyed "agent:<id>". Agent ids must be unique within one list, because
 * LazyColumn rejects duplicate keys. An empty list emits a single "agents-empty" message instead.
 */
private fun LazyListScope.extensionAgentRows(
    agents: List<ExtensionAgent>,
    bindingMutationKey: String?,
    addingDisabled: Boolean,
    removeVisuallyDisabled: (ExtensionAgent) -> Boolean,
    icons: ExtensionStoreIcons,
    agentSurfaceMode: ExtensionAgentSurfaceMode,
    renderAgentImage: ExtensionIconRenderer,
    onUseAgent: (ExtensionAgent) -> Unit,
    onAgentBindingChange: (ExtensionAgent, Boolean) -> Unit,
) {
    if (agents.isEmpty()) {
        item(key = "agents-empty") {
            Text(
                "暂无绑定智能体",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp)
                    .semantics { liveRegion = LiveRegionMode.Polite },
                style = CozeTokens.Typography.cssPx(15, 22),
                color = ExtensionTheme.mutedText,
            )
        }
        return
    }
    // Each agent's loading and remove-disabled flags are worked out here, so the row itself does
    // not need the mutation key or the predicate.
    items(agents, key = { agent -> "agent:${agent.id}" }) { agent ->
        ExtensionAgentManagementRow(
            agent = agent,
            mutationLoading = isAgentBindingLoading(bindingMutationKey, agent.id),
            addingDisabled = addingDisabled,
            removeVisuallyDisabled = removeVisuallyDisabled(agent),
            icons = icons,
            mode = agentSurfaceMode,
            renderAgentImage = renderAgentImage,
            onUse = onUseAgent,
            onBindingChange = onAgentBindingChange,
        )
    }
}

/**
 * Agent row in the management panel. Which of use, remove and add appear is decided by the action
 * contract for this mode and agent. Only this agent's own mutation disables its buttons and shows
 * the spinner.
 */
@Composable
private fun ExtensionAgentManagementRow(
    agent: ExtensionAgent,
    mutationLoading: Boolean,
    addingDisabled: Boolean,
    removeVisuallyDisabled: Boolean,
    icons: ExtensionStoreIcons,
    mode: ExtensionAgentSurfaceMode,
    renderAgentImage: ExtensionIconRenderer,
    onUse: (ExtensionAgent) -> Unit,
    onBindingChange: (ExtensionAgent, Boolean) -> Unit,
) {
    // The contract's useAgent, removeAgent and addAgent flags are read below. useAgent controls
    // both the row click and the use button, so the two always appear together.
    val actionContract = ExtensionAgentActionContract.for_(mode, agent)
    // When usage is allowed, the row click and merged semantics turn the whole row into one "使用
    // <name>" button.
    ExtensionListRow(
        testTag = "extension-agent-row-${agent.id}",
        modifier = Modifier.then(
            if (actionContract.useAgent) {
                Modifier
                    .clickable { onUse(agent) }
                    .semantics(mergeDescendants = true) {
                        role = Role.Button
                        contentDescription = "使用 ${agent.name}"
                    }
            } else {
                Modifier
            },
        ),
        avatarText = agent.name.take(1),
        icon = null,
        title = agent.name,
        subtitle = agent.description.ifBlank { "可直接使用" },
        meta = {
            // The spinner shows while this agent's mutation runs. The agent model carries no
            // prohibition or capability flags, so no tag or badges follow it.
            if (mutationLoading) {
                CircularProgressIndicator(
                    modifier = Modifier.size(14.dp),
                    strokeWidth = 2.dp,
                )
            }
        },
        action = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // A separate use button with the same description, so the action can still be
                // reached while the row click and the row's other buttons are present.
                if (actionContract.useAgent) {
                    TextButton(
                        onClick = { onUse(agent) },
                        modifier = Modifier.semantics {
                            contentDescription = "使用 ${agent.name}"
                        },
                    ) {
                        Text("使用")
                    }
                }
                if (actionContract.removeAgent) {
                    // Disabled while this agent's mutation runs or when removal is visually
                    // disabled. The extra disabled semantics are added only in the visually
                    // disabled case.
                    TextButton(
                        onClick = { onBindingChange(agent, false) },
                        enabled = !mutationLoading && !removeVisuallyDisabled,
                        modifier = if (removeVisuallyDisabled) {
                            Modifier.semantics { disabled() }
                        } else {
                            Modifier
                        },
                    ) {
                        Text("移除")
                    }
                }
                if (actionContract.addAgent) {
                    // Adding is locked while this agent's mutation runs, or for every agent when
                    // the caller disables adding.
                    TextButton(
                        onClick = { onBindingChange(agent, true) },
                        enabled = !mutationLoading && !addingDisabled,
                    ) {
                        Text("添加")
                    }
                }
            }
        },
        leading = {
            renderAgentImage(
                agent.avatarUrl,
                Modifier
                    .size(40.dp)
                    .clip(CircleShape)
                    .border(1.dp, ExtensionTheme.border, CircleShape),
            ) {
                // Shown when the avatar URL cannot be rendered: a muted user icon inside the
                // bordered 40.dp circle.
                Icon(
                    imageVector = icons.user,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = ExtensionTheme.mutedText,
                )
            }
        },
        separator = true,
    )
}

/**
 * Small badges: a panel icon announced as "含板块" when plugins is set, and an "MCP" label when mcp
 * is set. Either flag alone, or neither, is allowed.
 */
@Composable
private fun AgentPluginBadges(
    capabilities: ExtensionAgentCapabilities,
    icons: ExtensionStoreIcons,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (capabilities.plugins) {
            Icon(
                icons.panel,
                contentDescription = "含板块",
                modifier = Modifier.size(12.dp),
                tint = ExtensionTheme.mutedText,
            )
        }
        if (capabilities.mcp) {
            Text(
                "MCP",
                style = CozeTokens.Typography.xs12,
                color = ExtensionTheme.mutedText,
            )
        }
    }
}

/**
 * 24×24 stroke-only vector: a left angle bracket, a right angle bracket, and a slash from (10,18)
 * to (14,6) between them. Round caps and joins soften the line ends.
 */
private val CreateMcpIcon = ImageVector.Builder(
    defaultWidth = 24.dp,
    defaultHeight = 24.dp,
    viewportWidth = 24f,
    viewportHeight = 24f,
).apply {
    path(
        strokeLineWidth = 2f,
        strokeLineCap = StrokeCap.Round,
        strokeLineJoin = StrokeJoin.Round,
    ) {
        moveTo(8f, 9f)
        lineTo(5f, 12f)
        lineTo(8f, 15f)
        moveTo(16f, 9f)
        lineTo(19f, 12f)
        lineTo(16f, 15f)
        moveTo(10f, 18f)
        lineTo(14f, 6f)
    }
}.build()

/**
 * 24×24 stroke vector of two diagonals crossing from corner to corner between 5 and 19 on each
 * axis, forming an X.
 */
private val CloseMcpIcon = ImageVector.Builder(
    defaultWidth = 24.dp,
    defaultHeight = 24.dp,
    viewportWidth = 24f,
    viewportHeight = 24f,
).apply {
    path(
        strokeLineWidth = 2f,
        strokeLineCap = StrokeCap.Round,
        strokeLineJoin = StrokeJoin.Round,
    ) {
        moveTo(5f, 5f)
        lineTo(19f, 19f)
        moveTo(19f, 5f)
        lineTo(5f, 19f)
    }
}.build()

/**
 * 24×24 stroke vector: a circle of radius 10 around (12,12) drawn as four quarter arcs, with a
 * closed triangle inside it pointing right.
 */
private val RunTestMcpIcon = ImageVector.Builder(
    defaultWidth = 24.dp,
    defaultHeight = 24.dp,
    viewportWidth = 24f,
    viewportHeight = 24f,
).apply {
    path(
        strokeLineWidth = 2f,
        strokeLineCap = StrokeCap.Round,
        strokeLineJoin = StrokeJoin.Round,
    ) {
        moveTo(12f, 2f)
        arcTo(10f, 10f, 0f, false, true, 22f, 12f)
        moveTo(22f, 12f)
        arcTo(10f, 10f, 0f, false, true, 12f, 22f)
        moveTo(12f, 22f)
        arcTo(10f, 10f, 0f, false, true, 2f, 12f)
        moveTo(2f, 12f)
        arcTo(10f, 10f, 0f, false, true, 12f, 2f)
        // Triangle (10,8), (16,12), (10,16); close() joins the last point back to the first.
        moveTo(10f, 8f)
        lineTo(16f, 12f)
        lineTo(10f, 16f)
        close()
    }
}.build()

/**
 * Bottom sheet for picking which agent uses an extension. Tapping a row, or the "使用" button on it,
 * calls onUse with that agent. The title names MCP or plugin according to the capability.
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
    // Fixed 390-unit height with no drag handle; dismissing the sheet goes to onBack.
    CozeModalBottomSheet(
        onDismissRequest = onBack,
        modifier = Modifier.height(CozeTokens.Spacing.app(390)).testTag("extension-store-agent-use"),
        containerColor = ExtensionTheme.surface,
        dragHandle = null,
    ) {
        Column(Modifier.padding(horizontal = CozeTokens.Spacing.s2)) {
            // The header reuses ExtensionSurfaceHeader, with the kind ("MCP" or "插件") as its title
            // and a back button that also calls onBack.
            ExtensionSurfaceHeader(kind, icons, onBack)
            Spacer(Modifier.height(CozeTokens.Spacing.s2))
            Text(title, color = ExtensionTheme.primaryText, fontSize = CozeTokens.Typography.base16.fontSize, fontWeight = FontWeight.W600)
            Spacer(Modifier.height(CozeTokens.Spacing.s3 - CozeTokens.Spacing.s1))
            // Each 56-unit row is one tap target with its own description and a test tag built
            // from the agent id.
            agents.forEach { agent ->
                Row(
                    modifier = Modifier.fillMaxWidth().height(CozeTokens.Spacing.s14).clickable { onUse(agent) }.semantics { contentDescription = "使用${agent.name}" }.testTag("extension-agent-use-${agent.id}"),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3), modifier = Modifier.weight(1f)) {
                        // The circle colour is seeded by the agent id, so the same agent gets the
                        // same colour every time. The image or white user icon is drawn smaller on
                        // top of it.
                        Box(Modifier.size(CozeTokens.Spacing.s8).background(pluginBrandColor(agent.id), CircleShape), contentAlignment = Alignment.Center) {
                            renderAgentImage(agent.avatarUrl, Modifier.size(CozeTokens.Spacing.s5)) { Icon(icons.user, contentDescription = null, tint = Color.White) }
                        }
                        Text(agent.name, color = ExtensionTheme.primaryText, fontSize = CozeTokens.Typography.sm14.fontSize, fontWeight = FontWeight.W600, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    }
                    // The button repeats the row's action. It is styled with the primary text
                    // colour as its fill and white text.
                    Button(onClick = { onUse(agent) }, shape = CircleShape, modifier = Modifier.width(CozeTokens.Spacing.s16).height(CozeTokens.Spacing.s8), contentPadding = PaddingValues(0.dp), colors = ButtonDefaults.buttonColors(containerColor = ExtensionTheme.primaryText, contentColor = Color.White)) { Text("使用", fontSize = CozeTokens.Typography.xs12.fontSize) }
                }
            }
        }
    }
}
