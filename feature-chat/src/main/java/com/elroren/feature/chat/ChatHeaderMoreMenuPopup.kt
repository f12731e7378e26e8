/*
 * Renders the chat header's more menu inside a rounded surface whose height is capped and whose
 * content scrolls. The shared activePluginMenu state picks the view: when it holds a plugin, that
 * plugin's panels are shown with a back action; otherwise the fixed-capability entries and panel
 * items are listed. Picking a plugin sets that state, and going back or closing clears it. Every
 * click that starts an action first closes the menu through setMenuExpanded and then passes the
 * item to the caller's callback. Each view has its own scroll state, so each keeps its own scroll
 * position.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import com.elroren.ui.theme.CozeTheme

// Popup body of the chat header "more" menu: either the root menu or the panels of the opened plugin.
@Composable
internal fun ChatHeaderMoreMenuPopup(
    rootMenuScrollState: ScrollState,
    pluginMenuScrollState: ScrollState,
    entries: List<ChatHeaderMenuEntry>,
    panelEntries: List<ChatHeaderPanelEntry>,
    activePluginMenu: MutableState<ChatHeaderPanelMenuItem.Plugin?>,
    activePanelId: String?,
    icons: ChatHeaderIcons,
    expanded: Boolean?,
    onExpandedChange: (Boolean) -> Unit,
    onPanelEntryClick: (ChatHeaderPanelEntry) -> Unit,
    localExpanded: MutableState<Boolean>,
    onMenuItemClick: (ChatHeaderMenuAction) -> Unit,
    panelMenuItems: List<ChatHeaderPanelMenuItem>,
) {
    // Read once per composition so the scroll-state choice and the content branch below always
    // agree on which view is showing.
    val pluginMenu = activePluginMenu.value
    // heightIn comes before verticalScroll, so the surface stops growing at
    // ChatHeaderMoreMenuMaxHeight and any further content scrolls inside it.
    Surface(
        modifier =
            Modifier
                .width(ChatHeaderMoreMenuWidth)
                .heightIn(max = ChatHeaderMoreMenuMaxHeight)
                .verticalScroll(
                    state = if (pluginMenu == null) rootMenuScrollState else pluginMenuScrollState,
                    reverseScrolling = false,
                )
                .testTag(ChatHeaderMoreMenuTestTags.Popup)
                .semantics(mergeDescendants = false) {
                    // The description is built from the entry count, the panel-entry count and the
                    // open plugin's title, so screen readers hear a different text in each view.
                    contentDescription = chatHeaderMoreMenuDescription(
                        fixedCapabilityCount = entries.size,
                        panelCount = panelEntries.size,
                        activePluginTitle = activePluginMenu.value?.title,
                    )
                },
        shape = RoundedCornerShape(ChatHeaderMoreMenuCornerRadius),
        color = CozeTheme.colorScheme.popover,
        elevation = 4.dp,
    ) {
        // This is the plugin view: back only clears activePluginMenu and leaves the menu open.
        if (pluginMenu != null) {
            // A panel entry closes the whole menu before it is forwarded, which also clears the
            // open plugin.
            ChatHeaderPluginPanelSection(
                plugin = pluginMenu,
                activePanelId = activePanelId,
                icons = icons,
                onBack = { activePluginMenu.value = null },
                onEntryClick = { item ->
                    setMenuExpanded(
                        explicitExpanded = expanded,
                        onExpandedChange = onExpandedChange,
                        activePluginMenu = activePluginMenu,
                        localExpanded = localExpanded,
                        expanded = false,
                    )
                    onPanelEntryClick(item)
                },
            )
        } else {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // If there are no fixed entries, this section and the divider are left out.
                if (entries.isNotEmpty()) {
                    // The remembered lambda is reused across recompositions until one of the
                    // listed keys changes, so the section gets the same callback instance each
                    // time.
                    val openFixedMenuItem = remember(expanded, activePluginMenu, onExpandedChange, onMenuItemClick) {
                        { item: ChatHeaderMenuEntry ->
                            setMenuExpanded(
                                explicitExpanded = expanded,
                                onExpandedChange = onExpandedChange,
                                activePluginMenu = activePluginMenu,
                                localExpanded = localExpanded,
                                expanded = false,
                            )
                            // The action is forwarded only after the close request has been
                            // issued.
                            onMenuItemClick(item.action)
                        }
                    }
                    ChatHeaderFixedCapabilitySection(
                        entries = entries,
                        icons = icons,
                        onEntryClick = openFixedMenuItem,
                    )
                }
                // The divider appears only when both sections are present, so it never sits at the
                // top or bottom of the list.
                if (entries.isNotEmpty() && panelMenuItems.isNotEmpty()) {
                    Divider(
                        color = CozeTheme.colorScheme.border2,
                        thickness = 0.5.dp,
                    )
                }
                if (panelMenuItems.isNotEmpty()) {
                    // Opening a plugin does not close the menu: setting the state recomposes this
                    // popup into the plugin view, which uses pluginMenuScrollState.
                    val openPluginMenu = remember(activePluginMenu) {
                        { item: ChatHeaderPanelMenuItem.Plugin ->
                            activePluginMenu.value = item
                        }
                    }
                    // This uses the same close-then-forward order as the fixed entries, so a panel
                    // opened from the root list also leaves no plugin selected.
                    val openPanelEntry = remember(expanded, activePluginMenu, onExpandedChange, onPanelEntryClick) {
                        { item: ChatHeaderPanelEntry ->
                            setMenuExpanded(
                                explicitExpanded = expanded,
                                onExpandedChange = onExpandedChange,
                                activePluginMenu = activePluginMenu,
                                localExpanded = localExpanded,
                                expanded = false,
                            )
                            onPanelEntryClick(item)
                        }
                    }
                    ChatHeaderPanelSection(
                        items = panelMenuItems,
                        activePanelId = activePanelId,
                        icons = icons,
                        onPluginClick = openPluginMenu,
                        onEntryClick = openPanelEntry,
                    )
                }
            }
        }
    }
}

/**
 * The popup's form of the menu's setExpanded: an uncontrolled menu keeps the state locally, closing
 * clears the drilled-in plugin, and the change is always reported.
 */
private fun setMenuExpanded(
    explicitExpanded: Boolean?,
    onExpandedChange: (Boolean) -> Unit,
    activePluginMenu: MutableState<ChatHeaderPanelMenuItem.Plugin?>,
    localExpanded: MutableState<Boolean>,
    expanded: Boolean,
) {
    // The local state is written only in uncontrolled mode; for example, a null explicitExpanded
    // with expanded=false sets localExpanded to false, while explicitExpanded=true leaves it
    // alone.
    if (explicitExpanded == null) localExpanded.value = expanded
    // Closing resets the drill-in, so the next open starts at the root list.
    if (!expanded) activePluginMenu.value = null
    // The caller is told about the change in both modes; in controlled mode, this is the only way
    // the state changes.
    onExpandedChange(expanded)
}
