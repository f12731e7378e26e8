/*
 * Draws the chat header's "more" trigger icon and, while expanded, a popup listing fixed
 * capability entries followed by Agent Panel items, where a plugin row drills into that plugin's
 * own panel list with a back row. Expansion is either controlled by the caller through expanded
 * and onExpandedChange or held internally, and every open/close path runs through the local
 * setExpanded, which also clears the plugin drill-down when closing. The helper functions build
 * accessibility labels from entry counts, enabled state and the active panel id.
 * calculateChatHeaderMenuPosition places a popup of known size against an anchor: end-aligned,
 * below it with a gap, and flipped above when it would run off the window bottom.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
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
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.PopupProperties

import com.elroren.ui.components.foundation.CozeDropdownMenuItem
import com.elroren.ui.components.foundation.CozePopup
import com.elroren.ui.theme.CozeTheme

/**
 * Fixed popup width shared by every section, so rows ellipsize long titles instead of widening the
 * menu.
 */
val ChatHeaderMoreMenuWidth = 188.dp
val ChatHeaderMoreMenuCornerRadius = 22.dp
/**
 * Every row in all three sections uses this height; with the 384dp cap below, eight rows (8 × 48 =
 * 384) fill the popup before dividers push it into scrolling.
 */
val ChatHeaderMoreMenuItemHeight = 48.dp
/**
 * Converted to pixels once per density and handed to the position provider.
 */
val ChatHeaderMoreMenuAnchorGap = 8.dp
val ChatHeaderMoreMenuMaxHeight = 384.dp

@Composable
fun ChatHeaderMoreMenu(
    entries: List<ChatHeaderMenuEntry>,
    panelEntries: List<ChatHeaderPanelEntry> = emptyList(),
    activePanelId: String? = null,
    expanded: Boolean? = null,
    onExpandedChange: ((Boolean) -> Unit)? = null,
    icons: ChatHeaderIcons,
    onMenuItemClick: (ChatHeaderMenuAction) -> Unit,
    onPanelEntryClick: (ChatHeaderPanelEntry) -> Unit = {},
    iconSize: Dp = 24.dp,
) {
    // With nothing to show, the function returns before composing anything, so not even the
    // trigger icon appears.
    if (entries.isEmpty() && panelEntries.isEmpty()) return
    // Only read when the caller passes expanded = null; in controlled mode this stays untouched.
    var internalExpanded by remember { mutableStateOf(false) }
    // Keyed on panelEntries, so a panelEntries list that is not equal to the previous one drops
    // any drill-down and the popup falls back to the top-level list.
    var selectedPlugin by remember(panelEntries) {
        mutableStateOf<ChatHeaderPanelMenuItem.Plugin?>(null)
    }
    val resolvedExpanded = expanded ?: internalExpanded
    // Recomputed on every recomposition from panelEntries; its emptiness decides whether the panel
    // section and its divider are shown.
    val panelMenuItems = chatHeaderPanelMenuItems(panelEntries)
    // True if at least one panel entry has its notice dot, which adds a dot to the trigger and
    // changes its content description.
    val hasNewCapability = panelEntries.any(ChatHeaderPanelEntry::showNoticeDot)

    // In controlled mode only the callback fires, and the caller must feed the new value back
    // through expanded for the popup to change. Closing also resets selectedPlugin, so the next
    // opening starts at the top-level list.
    fun setExpanded(next: Boolean) {
        if (expanded == null) internalExpanded = next
        if (!next) selectedPlugin = null
        onExpandedChange?.invoke(next)
    }

    // The back handler is enabled only while the popup is showing, and a back press closes it
    // through the same path as a dismiss.
    ChatPlatformBackHandler(enabled = resolvedExpanded) {
        setExpanded(false)
    }

    val density = LocalDensity.current
    // Recreated when density changes because the gap is stored in pixels.
    val positionProvider = remember(density) {
        ChatHeaderMenuPositionProvider(
            anchorGapPx = with(density) { ChatHeaderMoreMenuAnchorGap.roundToPx() },
        )
    }
    Box(contentAlignment = Alignment.TopStart) {
        // Toggles against the resolved value, so in controlled mode the click reports the opposite
        // of what the caller last supplied.
        ChatHeaderIcon(
            icon = icons.more,
            contentDescription = if (hasNewCapability) "更多能力，有新增能力" else "更多能力",
            role = Role.Button,
            onClick = { setExpanded(!resolvedExpanded) },
            size = iconSize,
            modifier = Modifier.testTag("chat-header-more-menu-trigger"),
        )
        // Drawn in the Box's top-end corner, overlapping the trigger icon.
        if (hasNewCapability) {
            ChatPanelNoticeDot(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .size(ChatPanelNoticeDotSize),
            )
        }
        // The popup and its scroll states exist only inside this branch, so closing discards both
        // scroll positions and each opening starts scrolled to the top.
        if (resolvedExpanded) {
            // Two scroll states let the top-level list keep its offset while the user drills into
            // a plugin and comes back within the same opening.
            val panelScrollState = rememberScrollState()
            val pluginScrollState = rememberScrollState()
            CozePopup(
                popupPositionProvider = positionProvider,
                onDismissRequest = { setExpanded(false) },
                properties = PopupProperties(focusable = true),
            ) {
                // Read once into a local so the null check below smart-casts and the layout,
                // scroll choice and description all see the same value.
                val plugin = selectedPlugin
                Column(
                    modifier = Modifier
                        .width(ChatHeaderMoreMenuWidth)
                        .heightIn(max = ChatHeaderMoreMenuMaxHeight)
                        .clip(RoundedCornerShape(ChatHeaderMoreMenuCornerRadius))
                        .verticalScroll(if (plugin != null) pluginScrollState else panelScrollState)
                        .semantics {
                            // The popup's spoken description switches to the plugin's title while
                            // drilled in, otherwise it summarizes the section counts.
                            contentDescription = chatHeaderMoreMenuDescription(
                                entries.size,
                                panelEntries.size,
                                plugin?.title,
                            )
                        },
                ) {
                    if (plugin != null) {
                        ChatHeaderPluginPanelSection(
                            plugin = plugin,
                            activePanelId = activePanelId,
                            icons = icons,
                            onBack = { selectedPlugin = null },
                            onEntryClick = { entry ->
                                setExpanded(false)
                                onPanelEntryClick(entry)
                            },
                        )
                    } else {
                        // The fixed section is skipped entirely when entries is empty, leaving
                        // only the panel section.
                        if (entries.isNotEmpty()) {
                            ChatHeaderFixedCapabilitySection(
                                entries = entries,
                                icons = icons,
                                onEntryClick = { entry ->
                                    setExpanded(false)
                                    onMenuItemClick(entry.action)
                                },
                            )
                        }
                        // The separator appears only when both sections are present, so a single
                        // section never gets a stray leading or trailing line.
                        if (entries.isNotEmpty() && panelMenuItems.isNotEmpty()) {
                            Divider(color = CozeTheme.colorScheme.border2, thickness = 0.5.dp)
                        }
                        if (panelMenuItems.isNotEmpty()) {
                            ChatHeaderPanelSection(
                                items = panelMenuItems,
                                activePanelId = activePanelId,
                                icons = icons,
                                onPluginClick = { selectedPlugin = it },
                                onEntryClick = { entry ->
                                    setExpanded(false)
                                    onPanelEntryClick(entry)
                                },
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Plugin title takes precedence and ignores the counts. Otherwise zero counts are omitted: (3, 2,
 * null) yields three parts joined by the full-width comma, and (0, 0, null) yields just the base
 * label.
 */
internal fun chatHeaderMoreMenuDescription(
    fixedCapabilityCount: Int,
    panelCount: Int,
    activePluginTitle: String?,
): String {
    if (activePluginTitle != null) return "更多能力，$activePluginTitle Panel 列表"
    return buildList {
        add("更多能力")
        if (fixedCapabilityCount > 0) add("固定能力 $fixedCapabilityCount 项")
        if (panelCount > 0) add("Agent Panel $panelCount 项")
    }.joinToString("，")
}


/**
 * A disabled entry reports its unavailable reason even if it is the active panel; the "currently
 * open" state applies only to enabled entries whose id equals activePanelId. Parts are ordered
 * title, new-capability notice, state, with null parts dropped.
 */
internal fun chatAgentPanelEntryAccessibilityLabel(
    entry: ChatHeaderPanelEntry,
    activePanelId: String? = null,
): String {
    val state = when {
        !entry.enabled -> chatAgentPanelUnavailableReasonLabel(entry.unavailableReason)
        activePanelId != null && entry.id == activePanelId -> "当前打开"
        else -> null
    }
    return listOfNotNull(
        "Panel：${entry.title}",
        "新增能力".takeIf { entry.showNoticeDot },
        state,
    ).joinToString("，")
}

/**
 * The plugin counts as open when any of its entries matches activePanelId, and the label always
 * includes how many panels it contains.
 */
internal fun chatAgentPanelPluginAccessibilityLabel(
    plugin: ChatHeaderPanelMenuItem.Plugin,
    activePanelId: String? = null,
): String {
    val state = "当前打开".takeIf { activePanelId != null && plugin.entries.any { it.id == activePanelId } }
    return listOfNotNull(
        "Plugin：${plugin.title}",
        "包含 ${plugin.entries.size} 个 Panel",
        state,
    ).joinToString("，")
}

/**
 * A disabled entry without a reason gets a generic unavailable label rather than an empty state.
 */
private fun chatAgentPanelUnavailableReasonLabel(reason: ChatAgentPanelUnavailableReason?): String =
    when (reason) {
        ChatAgentPanelUnavailableReason.PermissionDenied -> "权限不足"
        ChatAgentPanelUnavailableReason.UnsupportedClient -> "当前版本不支持"
        ChatAgentPanelUnavailableReason.NotInstalled -> "未安装"
        ChatAgentPanelUnavailableReason.RegistryUnavailable -> "暂不可用"
        null -> "不可用"
    }


/**
 * Each row closes the menu through the caller's onEntryClick; dividers go between rows only, none
 * after the last (index < lastIndex).
 */
@Composable
internal fun ChatHeaderFixedCapabilitySection(
    entries: List<ChatHeaderMenuEntry>,
    icons: ChatHeaderIcons,
    onEntryClick: (ChatHeaderMenuEntry) -> Unit,
) {
    Column(
        modifier = Modifier
            .testTag("chat-header-more-menu-fixed-capabilities")
            .semantics {
                contentDescription = "固定能力列表，共 ${entries.size} 项"
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        entries.forEachIndexed { index, entry ->
            CozeDropdownMenuItem(
                onClick = { onEntryClick(entry) },
                text = {
                    ChatHeaderMenuItemContent(entry = entry, icons = icons)
                },
                modifier = Modifier.height(ChatHeaderMoreMenuItemHeight),
            )
            if (index < entries.lastIndex) {
                Divider(color = CozeTheme.colorScheme.border2, thickness = 0.5.dp)
            }
        }
    }
}

/**
 * mergeDescendants with an icon whose own description is null makes the row read as one item using
 * the label built here.
 */
@Composable
private fun ChatHeaderMenuItemContent(
    entry: ChatHeaderMenuEntry,
    icons: ChatHeaderIcons,
) {
    Row(
        modifier = Modifier.semantics(mergeDescendants = true) {
            contentDescription = "固定能力：${entry.label}"
        },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = chatHeaderMenuActionIcon(entry.action, icons),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = CozeTheme.colorScheme.text1,
        )
        Spacer(Modifier.width(8.dp))
        Text(
            text = entry.label,
            color = CozeTheme.colorScheme.text1,
            fontSize = 16.sp,
            lineHeight = 24.sp,
        )
    }
}

/**
 * A disabled entry is marked disabled in semantics and drawn in text3 for both icon and title,
 * matching the row's enabled flag set by its caller.
 */
@Composable
private fun ChatHeaderPanelMenuItemContent(
    entry: ChatHeaderPanelEntry,
    activePanelId: String?,
    icons: ChatHeaderIcons,
) {
    Row(
        modifier = Modifier.semantics(mergeDescendants = true) {
            contentDescription = chatAgentPanelEntryAccessibilityLabel(entry, activePanelId)
            if (!entry.enabled) disabled()
        },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ChatHeaderPanelIcon(
            entry = entry,
            fallback = icons.panel,
            tint = if (entry.enabled) CozeTheme.colorScheme.text1 else CozeTheme.colorScheme.text3,
            size = 24.dp,
        )
        Spacer(Modifier.width(8.dp))
        Text(
            text = entry.title,
            color = if (entry.enabled) CozeTheme.colorScheme.text1 else CozeTheme.colorScheme.text3,
            fontSize = 16.sp,
            lineHeight = 24.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.weight(1f),
        )
        if (entry.showNoticeDot) {
            Spacer(Modifier.width(8.dp))
            ChatPanelNoticeDot(modifier = Modifier.size(ChatPanelNoticeDotSize))
        }
    }
}

/**
 * The row's icon comes from plugin.entries.first(), so this requires a plugin with at least one
 * entry, since first() throws on an empty list.
 */
@Composable
private fun ChatHeaderPluginMenuItemContent(
    plugin: ChatHeaderPanelMenuItem.Plugin,
    activePanelId: String?,
    icons: ChatHeaderIcons,
) {
    Row(
        modifier = Modifier.semantics(mergeDescendants = true) {
            contentDescription = chatAgentPanelPluginAccessibilityLabel(plugin, activePanelId)
        },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        ChatHeaderPanelIcon(
            entry = plugin.entries.first(),
            fallback = icons.panel,
            tint = CozeTheme.colorScheme.text1,
            size = 24.dp,
        )
        Spacer(Modifier.width(8.dp))
        Text(
            text = plugin.title,
            color = CozeTheme.colorScheme.text1,
            fontSize = 16.sp,
            lineHeight = 24.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier.weight(1f),
        )
        Icon(
            imageVector = icons.chevronRight,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = CozeTheme.colorScheme.text3,
        )
        // The plugin shows a dot, after the chevron, when any of its entries carries one.
        if (plugin.entries.any(ChatHeaderPanelEntry::showNoticeDot)) {
            Spacer(Modifier.width(8.dp))
            ChatPanelNoticeDot(modifier = Modifier.size(ChatPanelNoticeDotSize))
        }
    }
}

/**
 * Panel rows follow their entry's enabled flag; plugin rows are always enabled so the user can
 * drill in even if every entry inside is disabled.
 */
@Composable
internal fun ChatHeaderPanelSection(
    items: List<ChatHeaderPanelMenuItem>,
    activePanelId: String?,
    icons: ChatHeaderIcons,
    onPluginClick: (ChatHeaderPanelMenuItem.Plugin) -> Unit,
    onEntryClick: (ChatHeaderPanelEntry) -> Unit,
) {
    Column(
        modifier = Modifier
            .testTag("chat-header-more-menu-panels")
            .semantics {
                contentDescription = "Agent Panel 列表，共 ${items.size} 项"
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Each item becomes exactly one row; the when covers both subtypes, Panel and Plugin.
        items.forEachIndexed { index, item ->
            when (item) {
                is ChatHeaderPanelMenuItem.Panel -> CozeDropdownMenuItem(
                    onClick = { onEntryClick(item.entry) },
                    text = {
                        ChatHeaderPanelMenuItemContent(
                            entry = item.entry,
                            activePanelId = activePanelId,
                            icons = icons,
                        )
                    },
                    enabled = item.entry.enabled,
                    modifier = Modifier.height(ChatHeaderMoreMenuItemHeight),
                )

                is ChatHeaderPanelMenuItem.Plugin -> CozeDropdownMenuItem(
                    onClick = { onPluginClick(item) },
                    text = {
                        ChatHeaderPluginMenuItemContent(
                            plugin = item,
                            activePanelId = activePanelId,
                            icons = icons,
                        )
                    },
                    modifier = Modifier.height(ChatHeaderMoreMenuItemHeight),
                )
            }
            if (index < items.lastIndex) {
                Divider(color = CozeTheme.colorScheme.border2, thickness = 0.5.dp)
            }
        }
    }
}

/**
 * Layout is a back row, a divider, then the plugin's entries; entry rows close the menu through
 * onEntryClick, while the back row does not.
 */
@Composable
internal fun ChatHeaderPluginPanelSection(
    plugin: ChatHeaderPanelMenuItem.Plugin,
    activePanelId: String?,
    icons: ChatHeaderIcons,
    onBack: () -> Unit,
    onEntryClick: (ChatHeaderPanelEntry) -> Unit,
) {
    Column(
        modifier = Modifier
            .testTag("chat-header-more-menu-plugin-panels")
            .semantics {
                contentDescription = "${plugin.title} Panel 列表，共 ${plugin.entries.size} 项"
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        CozeDropdownMenuItem(
            onClick = onBack,
            text = {
                Row(
                    modifier = Modifier.semantics(mergeDescendants = true) {
                        contentDescription = "返回 Panel 列表"
                    },
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        imageVector = icons.chevronLeft,
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = CozeTheme.colorScheme.text1,
                    )
                    Spacer(Modifier.width(8.dp))
                    Text(
                        text = plugin.title,
                        color = CozeTheme.colorScheme.text1,
                        fontSize = 16.sp,
                        lineHeight = 24.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            },
            modifier = Modifier.height(ChatHeaderMoreMenuItemHeight),
        )
        // Always drawn under the back row, even when the plugin has no entries.
        Divider(color = CozeTheme.colorScheme.border2, thickness = 0.5.dp)
        plugin.entries.forEachIndexed { index, entry ->
            CozeDropdownMenuItem(
                onClick = { onEntryClick(entry) },
                text = {
                    ChatHeaderPanelMenuItemContent(
                        entry = entry,
                        activePanelId = activePanelId,
                        icons = icons,
                    )
                },
                enabled = entry.enabled,
                modifier = Modifier.height(ChatHeaderMoreMenuItemHeight),
            )
            if (index < plugin.entries.lastIndex) {
                Divider(color = CozeTheme.colorScheme.border2, thickness = 0.5.dp)
            }
        }
    }
}

/**
 * Returns the popup's top-left corner in window pixels. The horizontal value is clamped into the
 * window, and the upper bound is floored at zero so a popup wider than the window pins to x = 0
 * instead of producing an inverted range.
 */
internal fun calculateChatHeaderMenuPosition(
    anchorBounds: IntRect,
    windowSize: IntSize,
    layoutDirection: LayoutDirection,
    popupContentSize: IntSize,
    anchorGapPx: Int,
): IntOffset {
    // The popup's end edge lines up with the anchor's end edge: in Ltr, anchor right 1000 and
    // popup width 564 give 436; in Rtl the popup starts at the anchor's left.
    val preferredX = when (layoutDirection) {
        LayoutDirection.Ltr -> anchorBounds.right - popupContentSize.width
        LayoutDirection.Rtl -> anchorBounds.left
    }
    // Example: window width 1080 and popup width 564 give the range 0..516, so 436 is kept and 600
    // would become 516.
    val x = preferredX.coerceIn(
        minimumValue = 0,
        maximumValue = (windowSize.width - popupContentSize.width).coerceAtLeast(0),
    )
    // Example at gap 24: anchor bottom 200 gives 224, and with height 1152 and window height 2400
    // it fits (1376 ≤ 2400). Anchor bottom 2000 gives 2024 + 1152 > 2400, so with anchor top 1856
    // the popup moves to 1856 − 1152 = 704, touching the anchor with no gap above.
    val preferredY = anchorBounds.bottom + anchorGapPx
    // Flip above the anchor when the popup would overflow the window bottom.
    val y = if (preferredY + popupContentSize.height > windowSize.height) {
        (anchorBounds.top - popupContentSize.height).coerceAtLeast(0)
    } else {
        // The trailing coerceAtLeast(0) applies to both branches, so an anchor sitting above the
        // window still yields a non-negative y.
        preferredY
    }.coerceAtLeast(0)

    return IntOffset(x, y)
}
