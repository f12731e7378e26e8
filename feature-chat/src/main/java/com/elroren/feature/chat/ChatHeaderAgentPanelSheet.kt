/*
 * Renders a header "more" trigger that opens a bottom panel of chat actions and capability tiles.
 * It also provides plain helpers that list the same titles and sheet entries without composing
 * anything. ChatHeaderAgentPanelMenu owns the open/closed flag, or defers to a caller-supplied
 * value, and draws the trigger with an optional notice dot. While the flag is set, it places
 * ChatHeaderAgentPanelSheet in a same-window overlay. The sheet splits presentation.menuEntries
 * into primary action rows chosen by session type and workspace flags, and builds grid items from
 * menu and panel entries that ChatHeaderAgentCapabilityGrid lays out four per row.
 * chatHeaderWorkspaceButtonTitles uses filters that parallel the sheet's to produce those labels
 * as strings.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.avatar.CozeAvatarImage
import com.elroren.ui.components.avatar.CozeImage
import com.elroren.ui.components.avatar.CozeProjectAvatar
import com.elroren.ui.components.avatar.CozeProjectAvatarType
import com.elroren.ui.components.basicpanel.BasicPanelColor
import com.elroren.ui.components.basicpanel.BasicPanelHeight
import com.elroren.ui.components.basicpanel.BasicPanelTitleAlignment
import com.elroren.ui.components.basicpanel.CozeBasicPanel
import com.elroren.ui.components.foundation.CozeSameWindowOverlayPortal
import com.elroren.ui.components.insets.rememberCozeBottomEdgeInsets
import com.elroren.ui.icons.pluginPanelIconUsesThemeTint
import com.elroren.ui.theme.CozeTheme

/**
 * Shows the trigger icon and, while expanded, the sheet. With a non-null expanded the caller
 * controls visibility and must feed the value from onExpandedChange back in; if expanded is
 * non-null and onExpandedChange is null, nothing inside can open or close the sheet. With expanded
 * null the composable keeps its own remembered flag. iconSize affects only the trigger icon.
 */
@Composable
fun ChatHeaderAgentPanelMenu(
    presentation: ChatHeaderPresentation,
    activePanelId: String?,
    expanded: Boolean?,
    onExpandedChange: ((Boolean) -> Unit)?,
    icons: ChatHeaderIcons,
    onOpenAgentSettings: () -> Unit,
    onCreateProject: () -> Unit,
    onMenuItemClick: (ChatHeaderMenuAction) -> Unit,
    onPanelEntryClick: (ChatHeaderPanelEntry) -> Unit,
    iconSize: Dp,
    onWorkspaceButtonClick: (String) -> Unit = {},
) {
    // Read only when expanded is null; it survives recomposition but not leaving composition, so
    // the sheet starts closed whenever the menu re-enters composition.
    var localExpanded by remember { mutableStateOf(false) }
    // For example expanded = true keeps the sheet open whatever localExpanded holds, while
    // expanded = null with localExpanded = false keeps it closed.
    val sheetExpanded = expanded ?: localExpanded
    // True when any panel entry asks for a dot; an empty panelEntries gives false, so no dot and
    // the shorter accessibility description.
    val hasPanelNotice = presentation.panelEntries.any { it.showNoticeDot }
    // Controlled mode: only the local state is updated when no external value is supplied.
    fun setExpanded(value: Boolean) {
        if (expanded == null) localExpanded = value
        // Called in both modes, so in uncontrolled mode it only notifies the caller of a change
        // the composable already applied.
        onExpandedChange?.invoke(value)
    }
    // Back presses are only handled while the sheet is shown, and they close it through
    // setExpanded, so controlled callers receive false just as with any other dismissal.
    ChatPlatformBackHandler(sheetExpanded) { setExpanded(false) }

    Box(contentAlignment = Alignment.TopStart) {
        // Toggles from the effective state, so a second tap while the sheet is open closes it.
        ChatHeaderIcon(
            icon = icons.more,
            contentDescription = if (hasPanelNotice) "更多能力，有新增能力" else "更多能力",
            role = Role.Button,
            onClick = { setExpanded(!sheetExpanded) },
            size = iconSize,
            modifier = Modifier.testTag("chat-header-more-menu-trigger"),
        )
        if (hasPanelNotice) {
            // The 1dp offsets push the dot right and up from the top-end corner so it overlaps the
            // icon's edge instead of sitting inside it.
            ChatPanelNoticeDot(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .offset(x = 1.dp, y = (-1).dp)
                    .size(ChatPanelNoticeDotSize),
            )
        }
        // The content checks sheetExpanded again, so the sheet is only composed while expanded,
        // whatever the portal does with its own flag.
        CozeSameWindowOverlayPortal(sheetExpanded) {
            if (sheetExpanded) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // Each action callback closes the sheet first and then forwards. onSearch is
                    // forwarded as ChatHeaderMenuAction.Search, so callers see search as an
                    // ordinary menu action. onWorkspaceButtonClick is passed through unchanged and
                    // closes nothing; the sheet always calls it next to one of the closing
                    // callbacks.
                    ChatHeaderAgentPanelSheet(
                        presentation = presentation,
                        activePanelId = activePanelId,
                        icons = icons,
                        onDismiss = { setExpanded(false) },
                        onOpenAgentSettings = {
                            setExpanded(false)
                            onOpenAgentSettings()
                        },
                        onCreateProject = {
                            setExpanded(false)
                            onCreateProject()
                        },
                        onSearch = {
                            setExpanded(false)
                            onMenuItemClick(ChatHeaderMenuAction.Search)
                        },
                        onMenuItemClick = {
                            setExpanded(false)
                            onMenuItemClick(it)
                        },
                        onPanelEntryClick = {
                            setExpanded(false)
                            onPanelEntryClick(it)
                        },
                        onWorkspaceButtonClick = onWorkspaceButtonClick,
                    )
                }
            }
        }
    }
}

/**
 * One grid tile. With itemHeight null, aspectRatio(1f) makes the tile square, so its height
 * follows the width its row weight gives it; a non-null itemHeight fixes the height instead. The
 * selected fill is used only when both showSelectedState and item.selected are true.
 */
@Composable
private fun ChatHeaderAgentCapabilityItem(
    item: ChatHeaderAgentSheetGridItem,
    modifier: Modifier,
    itemHeight: Dp?,
    labelFontSize: TextUnit,
    labelLineHeight: TextUnit,
    showSelectedState: Boolean,
) {
    val colors = CozeTheme.colorScheme
    Box(
        modifier = modifier
            .then(if (itemHeight != null) Modifier.height(itemHeight) else Modifier.aspectRatio(1f)),
        contentAlignment = Alignment.TopStart,
    ) {
        // clip comes before background and clickable so the fill and the press indication both
        // follow the 16dp corners; padding comes last so the whole tile, not just the inner area,
        // takes clicks.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(16.dp))
                .background(
                    if (showSelectedState && item.selected) {
                        colors.greyFill2
                    } else {
                        colors.bg1
                    }
                )
                .clickable(
                    enabled = item.enabled,
                    onClick = item.onClick,
                )
                .semantics {
                    // The announced text is item.accessibilityLabel, which can differ from the
                    // visible label; capability tiles, for instance, prefix a fixed phrase.
                    contentDescription = item.accessibilityLabel
                    role = Role.Button
                    if (!item.enabled) disabled()
                }
                .padding(horizontal = 4.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Kept as a lambda so the same vector icon serves both as the direct icon and as the
            // fallback content handed to the remote image loader.
            val iconContent: @Composable () -> Unit = {
                Icon(
                    imageVector = item.icon,
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = if (item.enabled) colors.text1 else colors.text3,
                )
            }
            // panelGridItem sets iconUrl only when it found no local vector for the entry, so most
            // tiles take this branch.
            if (item.iconUrl == null) {
                iconContent()
            } else {
                CozeImage(
                    request = com.elroren.ui.image.CozeImageRequest(item.iconUrl),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    colorFilter = if (item.iconUsesThemeTint) {
                        ColorFilter.tint(if (item.enabled) colors.text1 else colors.text3)
                    } else {
                        null
                    },
                ) { iconContent() }
            }
            Spacer(modifier = Modifier.height(8.dp))
            // Labels are held to one line and ellipsised, so long panel titles never change the
            // tile height.
            Text(
                text = item.label,
                modifier = Modifier.fillMaxWidth(),
                color = if (item.enabled) colors.text1 else colors.text3,
                fontSize = labelFontSize,
                lineHeight = labelLineHeight,
                textAlign = TextAlign.Center,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        // Drawn as a sibling of the clipped Column, so the dot is not cut by the rounded corners
        // and sits 8dp inside the top-end corner.
        if (item.showNoticeDot) {
            ChatPanelNoticeDot(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = 8.dp, end = 8.dp)
                    .size(ChatPanelNoticeDotSize),
            )
        }
    }
}

/**
 * Workspace children get a 48dp project avatar, a narrower gap and a workspace-name subtitle.
 * Other sessions get a 40dp circular avatar from avatarUrl. The 8dp offset for workspace children
 * moves the row's drawing down without changing the space it is measured to take.
 */
@Composable
private fun ChatHeaderAgentPanelSheetHeader(
    title: String,
    subtitle: String,
    avatarUrl: String,
    isWorkspaceChild: Boolean,
    workspaceId: String,
    workspaceName: String,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .offset(y = if (isWorkspaceChild) 8.dp else 0.dp)
            .testTag("chat-header-agent-panel-sheet-header"),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        if (isWorkspaceChild) {
            CozeProjectAvatar(
                sessionId = workspaceId,
                type = CozeProjectAvatarType.Project,
                isMultiUser = false,
                size = 48.dp,
                modifier = Modifier.semantics {
                    contentDescription = "项目头像"
                },
            )
        } else {
            Box(
                modifier = Modifier
                    .size(40.dp)
                    .clip(CircleShape)
                    .semantics {
                        // A blank title gives a generic description; otherwise the title is
                        // followed by a fixed suffix.
                        contentDescription = if (title.isBlank()) "Agent头像" else "${title}头像"
                    },
                contentAlignment = Alignment.TopStart,
            ) {
                CozeAvatarImage(avatarUrl, 40.dp, null, Modifier.fillMaxSize()) {}
            }
        }
        Spacer(modifier = Modifier.width(if (isWorkspaceChild) 8.dp else 12.dp))
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Workspace children show the title as given, even blank; other sessions fall back to
            // a fixed label when it is blank.
            Text(
                text = if (isWorkspaceChild) {
                    title
                } else {
                    title.ifBlank { "对话信息" }
                },
                color = CozeTheme.colorScheme.text1,
                fontSize = 18.sp,
                lineHeight = 24.sp,
                fontWeight = FontWeight.Medium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            if (isWorkspaceChild) {
                Spacer(modifier = Modifier.height(2.dp))
            }
            // Workspace children show workspaceName and ignore subtitle. Otherwise a blank
            // subtitle falls back to one of two fixed strings, the longer one when the title is
            // blank as well.
            Text(
                text = if (isWorkspaceChild) {
                    workspaceName
                } else {
                    subtitle.ifBlank { if (title.isBlank()) "Coze Agent" else "Coze" }
                },
                color = CozeTheme.colorScheme.text3,
                fontSize = 14.sp,
                lineHeight = 20.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/**
 * Lays items out in rows of four equal-weight cells with 12dp gaps both ways. For example six
 * items give a row of four and a row of two. An empty list gives no rows, but the column with its
 * test tag is still emitted. The sheet uses the defaults; the parameters let other callers fix the
 * height, resize labels or hide selection.
 */
@Composable
internal fun ChatHeaderAgentCapabilityGrid(
    items: List<ChatHeaderAgentSheetGridItem>,
    itemHeight: Dp? = null,
    labelFontSize: TextUnit = 14.sp,
    labelLineHeight: TextUnit = 18.sp,
    showSelectedState: Boolean = true,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("chat-header-agent-panel-sheet-capability-grid"),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // chunked(4) keeps the list order, and every chunk holds one to four items, so the padding
        // count below is never negative.
        items.chunked(4).forEach { rowItems ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top,
            ) {
                rowItems.forEach { item ->
                    ChatHeaderAgentCapabilityItem(
                        item = item,
                        modifier = Modifier.weight(1f),
                        itemHeight = itemHeight,
                        labelFontSize = labelFontSize,
                        labelLineHeight = labelLineHeight,
                        showSelectedState = showSelectedState,
                    )
                }
                // Pad incomplete rows so every cell keeps the same width.
                repeat(4 - rowItems.size) {
                    // A row of two gets two weighted spacers, so each of the four slots still
                    // takes a quarter of the width after the gaps.
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
        }
    }
}

/**
 * A full-width tappable row. compact raises the height from 52dp to 56dp but narrows the icon gap
 * and shrinks the font. The test tag embeds the label, so two rows with the same label share a
 * tag.
 */
@Composable
private fun ChatHeaderAgentPrimaryAction(
    label: String,
    icon: ImageVector,
    compact: Boolean = false,
    chevronIcon: ImageVector? = null,
    onClick: () -> Unit,
) {
    val colors = CozeTheme.colorScheme
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(if (compact) 56.dp else 52.dp)
            .testTag("chat-header-agent-primary-action-$label")
            .clickable(onClick = onClick)
            .semantics {
                contentDescription = label
                role = Role.Button
            }
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = colors.text1,
        )
        Spacer(modifier = Modifier.width(if (compact) 8.dp else 12.dp))
        Text(
            text = label,
            modifier = Modifier.weight(1f),
            color = colors.text1,
            fontSize = if (compact) 16.sp else 17.sp,
            lineHeight = 24.sp,
        )
        // The sheet supplies a chevron only for settings rows in the local-project and
        // workspace-child branches.
        if (chevronIcon != null) {
            Icon(
                imageVector = chevronIcon,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = colors.text3,
            )
        }
    }
}

/**
 * Builds the grid items first, then the panel. The panel holds a header, a rounded card of primary
 * action rows chosen by session flags, and the capability grid when there are tiles.
 */
@Composable
private fun ChatHeaderAgentPanelSheet(
    presentation: ChatHeaderPresentation,
    activePanelId: String?,
    icons: ChatHeaderIcons,
    onDismiss: () -> Unit,
    onOpenAgentSettings: () -> Unit,
    onCreateProject: () -> Unit,
    onSearch: () -> Unit,
    onMenuItemClick: (ChatHeaderMenuAction) -> Unit,
    onPanelEntryClick: (ChatHeaderPanelEntry) -> Unit,
    onWorkspaceButtonClick: (String) -> Unit,
) {
    val menuEntries = presentation.menuEntries
    // Used only to decide whether the final branch shows a search row; Agent sessions always get
    // their fixed search row, whatever menuEntries holds.
    val searchEntries = menuEntries.filter { it.action == ChatHeaderMenuAction.Search }
    val isWorkspaceChild = presentation.isWorkspaceChild
    // Search is never a tile because it has its own row. Settings and new conversation become
    // tiles only in Agent sessions, since other sessions show them as rows. For example a
    // non-Agent list [NewConversation, File, Search] keeps only File.
    val capabilityMenuEntries = menuEntries.filter {
        it.action != ChatHeaderMenuAction.Search &&
            (
                presentation.sessionType == ChatSessionType.Agent ||
                    (
                        it.action != ChatHeaderMenuAction.ConversationSettings &&
                            it.action != ChatHeaderMenuAction.NewConversation
                    )
            )
    }
    // Builtin browser panels are split off so they can be placed next to the background task tile;
    // dynamicPanelEntries keeps the rest in their given order.
    val builtinPanelEntries = presentation.panelEntries.filter { it.isBuiltinBrowserPanel }
    val dynamicPanelEntries = presentation.panelEntries.filterNot { it.isBuiltinBrowserPanel }
    // Fixed capability tiles are always enabled, unselected and without a dot. The "capability-"
    // id prefix keeps them apart from "panel-" tiles, and a tap reports the label before
    // dispatching the action.
    fun capabilityGridItem(
        action: ChatHeaderMenuAction,
        label: String,
    ): ChatHeaderAgentSheetGridItem = ChatHeaderAgentSheetGridItem(
        id = "capability-${action.name}",
        label = label,
        icon = agentSheetIcon(action, icons),
        enabled = true,
        selected = false,
        showNoticeDot = false,
        accessibilityLabel = "固定能力：$label",
        onClick = {
            onWorkspaceButtonClick(label)
            onMenuItemClick(action)
        },
    )

    // The icon is resolved in order: the builtin action's icon, then chatHeaderPanelIconVector,
    // then a remote URL only if both are null. icons.panel is the fallback vector, shown directly
    // or as the loader's fallback. For example an entry whose builtinAction is File gets
    // icons.file and no URL.
    fun panelGridItem(entry: ChatHeaderPanelEntry): ChatHeaderAgentSheetGridItem {
        val builtinIcon = entry.builtinAction?.let { agentSheetIcon(it, icons) }
        val panelIcon = builtinIcon ?: chatHeaderPanelIconVector(entry)
        val remoteIconUrl = if (panelIcon == null) chatHeaderPanelRemoteIconUrl(entry.iconKey) else null
        return ChatHeaderAgentSheetGridItem(
            id = "panel-${entry.id}",
            label = entry.title,
            icon = panelIcon ?: icons.panel,
            iconUrl = remoteIconUrl,
            iconUsesThemeTint = entry.iconKey.pluginPanelIconUsesThemeTint(),
            enabled = entry.enabled,
            selected = entry.id == activePanelId,
            showNoticeDot = entry.showNoticeDot,
            accessibilityLabel = chatAgentPanelEntryAccessibilityLabel(entry, activePanelId),
            onClick = {
                onWorkspaceButtonClick(entry.title)
                dispatchChatHeaderPanelEntry(entry, onMenuItemClick, onPanelEntryClick)
            },
        )
    }
    // Project sessions show only sheetEntries, with no capability tiles. Other sessions list
    // capability tiles in menu order, put builtin panels right after BackgroundTask or after all
    // capabilities when it is absent, then add dynamic panels. Example: capabilities [File,
    // BackgroundTask, Email], builtin [B], dynamic [D] give File, BackgroundTask, B, Email, D;
    // without BackgroundTask they give File, Email, B, D.
    val panelGridItems = if (presentation.sessionType == ChatSessionType.Project) {
        presentation.sheetEntries.map { panelGridItem(it) }
    } else {
        buildList {
            capabilityMenuEntries.forEach { entry ->
                add(capabilityGridItem(entry.action, entry.label))
                // Builtin browser panels are placed right after the background task entry.
                if (entry.action == ChatHeaderMenuAction.BackgroundTask) {
                    addAll(builtinPanelEntries.map { panelGridItem(it) })
                }
            }
            if (capabilityMenuEntries.none { it.action == ChatHeaderMenuAction.BackgroundTask }) {
                addAll(builtinPanelEntries.map { panelGridItem(it) })
            }
            addAll(dynamicPanelEntries.map { panelGridItem(it) })
        }
    }
    // The bottom inset is applied once: as panel avoidance padding when there is no grid, or as
    // the spacer under the grid when there is one.
    val systemBottomPadding = rememberCozeBottomEdgeInsets().contentPadding()
    CozeBasicPanel(
        visible = true,
        onDismiss = onDismiss,
        modifier = Modifier.testTag("chat-header-agent-panel-sheet").semantics {
            contentDescription = "对话快捷操作"
        },
        panelSurfaceModifier = Modifier.testTag("chat-header-agent-panel-sheet-surface"),
        titleContent = {
            ChatHeaderAgentPanelSheetHeader(
                title = presentation.title,
                subtitle = presentation.subtitle,
                avatarUrl = presentation.avatarUrl,
                isWorkspaceChild = isWorkspaceChild,
                workspaceId = presentation.workspaceId,
                workspaceName = presentation.workspaceName,
            )
        },
        titleAlignment = BasicPanelTitleAlignment.Start,
        headerHeight = if (isWorkspaceChild) 56.dp else 76.dp,
        showClose = true,
        closeContentDescription = "关闭",
        panelHeight = if (isWorkspaceChild) BasicPanelHeight.MaxFraction(0.85f) else null,
        panelColor = BasicPanelColor.Grey,
        contentPadding = if (isWorkspaceChild) {
            PaddingValues(start = 16.dp, top = 20.dp, end = 16.dp, bottom = 0.dp)
        } else {
            PaddingValues(start = 20.dp, top = 0.dp, end = 20.dp)
        },
        safeAreaBottom = 0.dp,
        bottomAvoidancePadding = if (panelGridItems.isEmpty()) systemBottomPadding else 0.dp,
        cornerRadius = 20.dp,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The branches below are tested in order: Agent, local project, workspace child, then
            // the rest. An Agent session flagged as local project or workspace child therefore
            // still gets the Agent rows.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(if (isWorkspaceChild) 16.dp else 20.dp))
                    .background(CozeTheme.colorScheme.bg1)
                    .testTag("chat-header-agent-panel-sheet-primary-actions"),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Agent sessions show three fixed rows whatever menuEntries holds; each reports
                // its label before calling through.
                if (presentation.sessionType == ChatSessionType.Agent) {
                    ChatHeaderAgentPrimaryAction(
                        label = "Agent 设置",
                        icon = icons.bot,
                        onClick = {
                            onWorkspaceButtonClick("Agent 设置")
                            onOpenAgentSettings()
                        },
                    )
                    ChatHeaderAgentPrimaryAction(
                        label = "创建项目",
                        icon = icons.messageCirclePlus,
                        onClick = {
                            onWorkspaceButtonClick("创建项目")
                            onCreateProject()
                        },
                    )
                    ChatHeaderAgentPrimaryAction(
                        label = "搜索对话内容",
                        icon = icons.search,
                        onClick = {
                            onWorkspaceButtonClick("搜索对话内容")
                            onSearch()
                        },
                    )
                } else if (presentation.isLocalProject) {
                    // Rows follow menuEntries order. The settings row shows a fixed short label
                    // with a chevron, but onWorkspaceButtonClick still receives the entry's own
                    // label. Search goes to onSearch, which closes the sheet and sends the Search
                    // action.
                    menuEntries
                        .filter {
                            it.action == ChatHeaderMenuAction.ConversationSettings ||
                                it.action == ChatHeaderMenuAction.Search
                        }
                        .forEach { entry ->
                            ChatHeaderAgentPrimaryAction(
                                label = if (entry.action == ChatHeaderMenuAction.ConversationSettings) {
                                    "设置"
                                } else {
                                    entry.label
                                },
                                icon = agentSheetIcon(entry.action, icons),
                                chevronIcon = icons.chevronRight.takeIf { entry.action == ChatHeaderMenuAction.ConversationSettings },
                                onClick = {
                                    onWorkspaceButtonClick(entry.label)
                                    if (entry.action == ChatHeaderMenuAction.Search) {
                                        onSearch()
                                    } else {
                                        onMenuItemClick(entry.action)
                                    }
                                },
                            )
                        }
                } else if (isWorkspaceChild) {
                    // Same routing as the local-project branch, plus NewConversation, with compact
                    // rows.
                    menuEntries
                        .filter {
                            it.action == ChatHeaderMenuAction.ConversationSettings ||
                                it.action == ChatHeaderMenuAction.Search ||
                                it.action == ChatHeaderMenuAction.NewConversation
                        }
                        .forEach { entry ->
                            ChatHeaderAgentPrimaryAction(
                                label = if (entry.action == ChatHeaderMenuAction.ConversationSettings) {
                                    "设置"
                                } else {
                                    entry.label
                                },
                                icon = agentSheetIcon(entry.action, icons),
                                compact = true,
                                chevronIcon = icons.chevronRight.takeIf { entry.action == ChatHeaderMenuAction.ConversationSettings },
                                onClick = {
                                    onWorkspaceButtonClick(entry.label)
                                    if (entry.action == ChatHeaderMenuAction.Search) {
                                        onSearch()
                                    } else {
                                        onMenuItemClick(entry.action)
                                    }
                                },
                            )
                        }
                } else {
                    // Settings and new conversation keep their own labels and get no chevron; a
                    // search row may follow below.
                    menuEntries
                        .filter {
                            it.action == ChatHeaderMenuAction.ConversationSettings ||
                                it.action == ChatHeaderMenuAction.NewConversation
                        }
                        .forEach { entry ->
                            ChatHeaderAgentPrimaryAction(
                                label = entry.label,
                                icon = agentSheetIcon(entry.action, icons),
                                onClick = {
                                    onWorkspaceButtonClick(entry.label)
                                    onMenuItemClick(entry.action)
                                },
                            )
                        }
                }
                // This condition holds only in the final branch above, so the extra search row
                // appears only there and only when menuEntries contains Search.
                if (
                    !isWorkspaceChild &&
                    !presentation.isLocalProject &&
                    presentation.sessionType != ChatSessionType.Agent &&
                    searchEntries.isNotEmpty()
                ) {
                    ChatHeaderAgentPrimaryAction(
                        label = "搜索对话内容",
                        icon = icons.search,
                        onClick = {
                            onWorkspaceButtonClick("搜索对话内容")
                            onSearch()
                        },
                    )
                }
            }
            // With no tiles, neither the spacer nor the grid is composed, and the inset moves to
            // the panel's avoidance padding.
            if (panelGridItems.isNotEmpty()) {
                Spacer(modifier = Modifier.height(if (isWorkspaceChild) 20.dp else 16.dp))
                BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
                    Column(modifier = Modifier.fillMaxWidth()) {
                        ChatHeaderAgentCapabilityGrid(items = panelGridItems)
                        Spacer(modifier = Modifier.height(systemBottomPadding))
                    }
                }
            }
        }
    }
}

/**
 * Lists the labels the sheet reports through onWorkspaceButtonClick: primary rows, the fixed Agent
 * rows, the fallback search row, then tile titles. Settings rows contribute entry.label, not the
 * shorter displayed label. This when tests local project and workspace child before Agent, and the
 * Agent labels are appended separately, so an Agent session with either flag lists both sets.
 */
fun chatHeaderWorkspaceButtonTitles(presentation: ChatHeaderPresentation): List<String> = buildList {
    val visibleMenuEntries = when {
        presentation.isLocalProject -> presentation.menuEntries.filter {
            it.action == ChatHeaderMenuAction.ConversationSettings ||
                it.action == ChatHeaderMenuAction.Search
        }

        presentation.isWorkspaceChild -> presentation.menuEntries.filter {
            it.action == ChatHeaderMenuAction.ConversationSettings ||
                it.action == ChatHeaderMenuAction.Search ||
                it.action == ChatHeaderMenuAction.NewConversation
        }

        presentation.sessionType == ChatSessionType.Agent -> emptyList()

        else -> presentation.menuEntries.filter {
            it.action == ChatHeaderMenuAction.ConversationSettings ||
                it.action == ChatHeaderMenuAction.NewConversation
        }
    }
    visibleMenuEntries.forEach { add(it.label) }
    if (presentation.sessionType == ChatSessionType.Agent) {
        add("Agent 设置")
        add("创建项目")
        add("搜索对话内容")
    }
    if (
        !presentation.isWorkspaceChild &&
        !presentation.isLocalProject &&
        presentation.sessionType != ChatSessionType.Agent &&
        presentation.menuEntries.any { it.action == ChatHeaderMenuAction.Search }
    ) {
        add("搜索对话内容")
    }
    // The ProjectSheet style takes titles from chatHeaderAgentPanelSheetEntries. Otherwise it
    // takes menu labels without Search, and without settings and new conversation outside Agent
    // sessions, then every panel title in panelEntries order, so builtin panels are not moved
    // after BackgroundTask as they are in the grid.
    if (presentation.moreMenuStyle == ChatHeaderMoreMenuStyle.ProjectSheet) {
        chatHeaderAgentPanelSheetEntries(presentation).forEach { entry ->
            add(entry.title)
        }
    } else {
        presentation.menuEntries
            .filterNot {
                it.action == ChatHeaderMenuAction.Search ||
                    (
                        presentation.sessionType != ChatSessionType.Agent &&
                            (
                                it.action == ChatHeaderMenuAction.ConversationSettings ||
                                    it.action == ChatHeaderMenuAction.NewConversation
                                )
                        )
            }
            .forEach { add(it.label) }
        presentation.panelEntries.forEach { entry ->
            add(entry.title)
        }
    }
}

/**
 * Project sessions use sheetEntries and Agent sessions panelEntries; every other session type gets
 * an empty list.
 */
fun chatHeaderAgentPanelSheetEntries(presentation: ChatHeaderPresentation): List<ChatHeaderPanelEntry> =
    when {
        presentation.sessionType == ChatSessionType.Project -> presentation.sheetEntries
        presentation.sessionType == ChatSessionType.Agent -> presentation.panelEntries
        else -> emptyList()
    }

/**
 * An exhaustive when over ChatHeaderMenuAction, so adding an action stops compilation until it
 * gets an icon here.
 */
private fun agentSheetIcon(
    action: ChatHeaderMenuAction,
    icons: ChatHeaderIcons,
): ImageVector = when (action) {
    ChatHeaderMenuAction.ConversationSettings -> icons.settings2
    ChatHeaderMenuAction.NewConversation -> icons.messageCirclePlus
    ChatHeaderMenuAction.ProjectBrief -> icons.projectBrief
    ChatHeaderMenuAction.Search -> icons.search
    ChatHeaderMenuAction.File -> icons.file
    ChatHeaderMenuAction.Schedule -> icons.schedule
    ChatHeaderMenuAction.Email -> icons.email
    ChatHeaderMenuAction.BackgroundTask -> icons.backgroundTask
}
