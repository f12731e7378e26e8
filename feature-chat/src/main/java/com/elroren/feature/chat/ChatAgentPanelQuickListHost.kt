/*
 * Wraps page content in a box whose pointer handler reads each gesture to open or close a quick
 * list of panel entries, and draws that list as a gradient overlay above the content while it is
 * open. The open state lives in the host, and every change goes through setOpen, which reports
 * each real change to onOpenChange once. The overlay hands each row to a renderer and asks for
 * focus on the active panel's row, or on the first row.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Hosts the page content and the edge-swipe quick list of panel entries above it. A leftward
 * swipe from the right half opens the list, a rightward swipe, a vertical drag or a tap outside
 * closes it. With enforceTriggerEnabled, opening needs an active, available page; an open swipe
 * while there are no entries goes to onOpenAttempt instead.
 */
@Composable
internal fun ChatAgentPanelQuickListHost(
    entries: List<ChatHeaderPanelEntry>,
    panelId: String?,
    icons: ChatHeaderIcons,
    pageActive: Boolean,
    unavailable: Boolean,
    enforceTriggerEnabled: Boolean,
    onOpenChange: (Boolean) -> Unit,
    onPointerDown: () -> Unit,
    onOpenAttempt: () -> Unit,
    registryState: ChatAgentPanelRegistryState,
    onEntryClick: (ChatHeaderPanelEntry) -> Unit,
    modifier: Modifier = Modifier,
    overlayPadding: PaddingValues = PaddingValues(0.dp),
    content: @Composable () -> Unit,
) {
    // Remembered but not keyed, so the list stays open across recompositions until setOpen changes
    // it; a host that leaves composition starts closed when it comes back.
    var open by remember { mutableStateOf(false) }
    // The equality check means a repeated close, such as the effect below closing a list that is
    // already dismissed, reaches onOpenChange only once.
    val setOpen: (Boolean) -> Unit = { next ->
        if (open != next) {
            open = next
            onOpenChange(next)
        }
    }
    // Without enforcement the trigger is always on. With it, both conditions must hold: pageActive
    // true and unavailable true gives false, so no swipe can open the list.
    val triggerEnabled = !enforceTriggerEnabled || (pageActive && !unavailable)
    // A page that stops being active, or loses its entries, takes the list down with it.
    LaunchedEffect(triggerEnabled, entries.isEmpty()) {
        // open is read when the effect runs and is not one of its keys, so opening the list never
        // restarts this effect; only a change in enablement or entry emptiness does.
        if (open && (!triggerEnabled || entries.isEmpty())) setOpen(false)
    }
    // The 24dp horizontal threshold is converted to pixels for the current density, for example 66
    // px at density 2.75.
    val spec = ChatAgentPanelQuickListGestureSpec(
        horizontalThresholdPx = with(LocalDensity.current) { 24.dp.toPx() },
    )
    Box(
        modifier = modifier
            .testTag(ChatAgentPanelQuickListTestTags.Root)
            .pointerInput(open, triggerEnabled, entries.isEmpty(), registryState) {
                // The pointerInput keys restart this handler whenever open, enablement, entry
                // emptiness or registryState changes; without open among them, the loop would keep
                // acting on the open value it captured when it started.
                awaitEachGesture {
                    // isEnabled also requires entries, so an enabled trigger with an empty list
                    // routes an opening swipe to onBlockedOpen instead of onOpen.
                    chatAgentPanelQuickListGestureLoop(
                        isQuickListOpen = open,
                        isEnabled = triggerEnabled && entries.isNotEmpty(),
                        spec = spec,
                        onPointerDown = onPointerDown,
                        onOpen = { setOpen(true) },
                        // Only an active page with no entries explains itself; a blocked page
                        // stays silent.
                        onBlockedOpen = { if (triggerEnabled) onOpenAttempt() },
                        onClose = { setOpen(false) },
                    )
                }
            },
        contentAlignment = Alignment.TopStart,
    ) {
        // Content is placed first, so the overlay composed after it in the same box draws on top
        // and receives touches before it.
        content()
        if (open) {
            // The overlay is composed only while open, so its remembered focus requester and
            // dismiss gesture are created afresh each time the list opens.
            ChatAgentPanelQuickListOverlay(
                entries = entries,
                panelId = panelId,
                icons = icons,
                overlayPadding = overlayPadding,
                onDismiss = { setOpen(false) },
                onEntryClick = { entry ->
                    setOpen(false)
                    onEntryClick(entry)
                },
            )
        }
    }
}

/**
 * Draws a full-size scrim that fades horizontally and dismisses on a tap or on the dismiss
 * gesture, and lays the entries out in a fixed-width column against the end edge.
 */
@Composable
private fun ChatAgentPanelQuickListOverlay(
    entries: List<ChatHeaderPanelEntry>,
    panelId: String?,
    icons: ChatHeaderIcons,
    overlayPadding: PaddingValues,
    onDismiss: () -> Unit,
    onEntryClick: (ChatHeaderPanelEntry) -> Unit,
) {
    // The three alpha stops blend the theme background from the start edge, through the middle, to
    // the end edge behind the list.
    val background = CozeTheme.colorScheme.bg3
    val alpha = chatAgentPanelQuickListBackgroundAlpha
    // Keyed on onDismiss, so the pointerInput below restarts with a gesture bound to the current
    // callback.
    val dismissGesture = remember(onDismiss) { ChatAgentPanelQuickListDismissGesture(onDismiss) }
    val focusRequester = remember { FocusRequester() }
    // The active panel takes the first focus; with none active, the first entry does.
    val initialFocusedEntryId = entries.firstOrNull { it.id == panelId }?.id ?: entries.firstOrNull()?.id.orEmpty()
    // For entries a and b, panelId b focuses b, a null or unknown panelId focuses a, and an empty
    // list gives an empty id. The renderer is rebuilt on every composition and gets the requester
    // together with that id.
    val renderer = ChatAgentPanelQuickListItemRenderer(
        items = entries,
        activePanelId = panelId.orEmpty(),
        icons = icons,
        initialFocusedEntryId = initialFocusedEntryId,
        initialFocusRequester = focusRequester,
        onEntryClick = onEntryClick,
    )
    // The gradient, gesture and click modifiers come before the padding, so the scrim and its
    // dismissal cover the whole area, padding included. The click has no indication, so dismissing
    // shows no ripple.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .testTag(ChatAgentPanelQuickListTestTags.Overlay)
            .background(
                Brush.horizontalGradient(
                    0f to background.copy(alpha = alpha.start),
                    0.5f to background.copy(alpha = alpha.middle),
                    1f to background.copy(alpha = alpha.end),
                ),
            )
            .pointerInput(dismissGesture) { dismissGesture(this) }
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onDismiss,
            )
            .padding(overlayPadding),
        contentAlignment = Alignment.CenterEnd,
    ) {
        // Fills the height and centres its rows vertically with a gap of 4 units, against the end
        // edge set by the box's alignment.
        LazyColumn(
            modifier = Modifier
                .fillMaxHeight()
                .width(CozeTokens.Spacing.app(200))
                .testTag(ChatAgentPanelQuickListTestTags.List),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(4), Alignment.CenterVertically),
        ) {
            // Rows are keyed by entry id, which must be unique because LazyColumn rejects
            // duplicate keys; the keys keep row state with its entry if the list changes while
            // open.
            items(count = entries.size, key = { index -> entries[index].id }) { index ->
                with(renderer) { invoke(index) }
            }
        }
    }
    // Runs once the overlay is first composed, and again if the initial id changes.
    LaunchedEffect(initialFocusedEntryId) {
        // requestFocus throws when the requester is attached to no node, as with an empty list or
        // a row not yet composed; runCatching absorbs that so opening the list does not fail.
        runCatching { focusRequester.requestFocus() }
    }
}

/**
 * One quick-list row: the entry's icon and title, highlighted when it is the active panel. A
 * disabled entry is shown dimmed and still reports its click, so the open flow can explain why.
 */
@Composable
internal fun LazyItemScope.ChatAgentPanelQuickListItem(
    entry: ChatHeaderPanelEntry,
    index: Int,
    activePanelId: String,
    icons: ChatHeaderIcons,
    focusRequester: FocusRequester?,
    onClick: () -> Unit,
) {
    // The highlight compares entry.id, while the test tag below prefers panelId and falls back to
    // id.
    val active = entry.id == activePanelId
    val colors = CozeTheme.colorScheme
    // Modifier order matters: the outer padding of 12 units keeps the rounded highlight and the
    // click area inset from the column edges, and the inner padding spaces the content inside
    // them. Only a row that is given a requester attaches it.
    Row(
        modifier = Modifier
            .padding(horizontal = CozeTokens.Spacing.app(12))
            .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
            .testTag(ChatAgentPanelQuickListTestTags.Item(entry.panelId ?: entry.id))
            .background(
                color = if (active) colors.brand5.copy(alpha = 0.12f) else Color.Transparent,
                shape = RoundedCornerShape(CozeTokens.Spacing.app(12)),
            )
            .clickable(onClick = onClick)
            .padding(horizontal = CozeTokens.Spacing.app(12), vertical = CozeTokens.Spacing.app(10)),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(8)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // One tint serves both icon and title; a disabled entry changes only its colour, because
        // the click stays wired.
        val tint = if (entry.enabled) colors.text1 else colors.text3
        ChatHeaderPanelIcon(
            entry = entry,
            fallback = icons.panel,
            tint = tint,
            size = CozeTokens.Spacing.app(20),
        )
        // A long title stays on one line and ends in an ellipsis within the 200-unit column.
        Text(
            text = entry.title,
            color = tint,
            style = CozeTokens.Typography.sm14,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
