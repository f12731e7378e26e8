/*
 * Shows the @-mention members panel in Compose: stable tab keys and labels, tab resolution, the
 * popup panel itself, and the row, tab strip, search field and empty-row pieces it is built from.
 * AtMembersPanel draws nothing unless the model's active panel id is "at-members.panel". While
 * shown, it loads members once and hands shared mutable state (search text, active tab key, member
 * data, loading flag) to AtMembersPanelContent, which reads and updates it. The back handler,
 * popup dismissal and top scrim all share one close path: plugin.close, then a PanelClose dispatch
 * on the model.
 */
package com.elroren.inputarea

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.PopupProperties
import com.elroren.ui.components.avatar.CozeAvatarImage
import com.elroren.ui.components.basicpanel.CozePanelEntrance
import com.elroren.ui.components.foundation.CozePlatformBackHandler
import com.elroren.ui.components.foundation.CozePopup
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.launch

/**
 * Prefixes keep mention tabs and custom tabs apart, so a custom id can never match a mention tab's
 * key. These keys are what activeTabKey stores and what MembersTabs compares to mark the selected
 * tab.
 */
val AtMembersPanelTab.key: String
    get() = when (this) {
        is AtMembersPanelTab.Mention -> "mention:${mentionType.value}"
        is AtMembersPanelTab.Custom -> "custom:$id"
    }

/**
 * Text shown on the tab segment and in the empty row: the mention type's own label, or the custom
 * tab's label.
 */
val AtMembersPanelTab.label: String
    get() = when (this) {
        is AtMembersPanelTab.Mention -> mentionType.label
        is AtMembersPanelTab.Custom -> label
    }

/**
 * Custom tabs may set a separate searchLabel; a null searchLabel falls back to the tab label.
 * Mention tabs always use the mention type label.
 */
internal val AtMembersPanelTab.searchLabel: String
    get() = when (this) {
        is AtMembersPanelTab.Mention -> mentionType.label
        is AtMembersPanelTab.Custom -> searchLabel ?: label
    }

// Without explicit tabs, falls back to the given mention type or to one tab per mention type.
fun resolveAtMembersPanelTabs(
    tabs: List<AtMembersPanelTab>?,
    visibleType: AtMentionType?,
): List<AtMembersPanelTab> {
    // An explicit list wins even when visibleType is set. A null list and an empty list are both
    // treated as no tabs.
    if (!tabs.isNullOrEmpty()) return tabs
    return if (visibleType != null) {
        listOf(AtMembersPanelTab.Mention(visibleType))
    } else {
        // With neither tabs nor a type, one Mention tab is built per AtMentionType entry, in entry
        // order. AtMembersPanel calls tabs.first(), so it relies on this result not being empty.
        AtMentionType.entries.map { AtMembersPanelTab.Mention(it) }
    }
}

@Composable
fun AtMembersPanel(
    model: InputAreaModel,
    plugin: AtMembersPlugin,
    type: AtMentionType?,
    loadMembers: suspend () -> AtMembersData,
    panelTabs: List<AtMembersPanelTab>?,
    renderCustomTab: (@Composable (AtMembersPanelTab.Custom, AtMembersCustomTabRenderContext) -> Unit)?,
) {
    val state by model.state.collectAsState()
    // Returning before any remember means all panel state leaves composition on close. Reopening
    // then starts again with empty search, the first tab and a fresh load.
    if (state.ui.activePanelId != "at-members.panel") return
    val scope = rememberCoroutineScope()
    val search = remember { mutableStateOf("") }
    // Rebuilt only when type or panelTabs change, not on every recomposition.
    val tabs = remember(type, panelTabs) { resolveAtMembersPanelTabs(panelTabs, type) }
    val firstTab = tabs.first()
    // Keyed on tabs, so a new tab list resets the selection to the first tab.
    val activeTabKey = remember(tabs) { mutableStateOf(firstTab.key) }
    // A stored key that is not in the current list falls back to the first tab instead of failing.
    val activeTab = tabs.firstOrNull { it.key == activeTabKey.value } ?: firstTab
    val data = remember { mutableStateOf(AtMembersData()) }
    val loading = remember { mutableStateOf(true) }

    // Keyed on Unit, so the load runs once each time the panel enters composition; a new
    // loadMembers lambda does not start a reload. Any thrown error becomes an empty AtMembersData.
    // The loading flag still turns false, so the empty row stops showing the loading text.
    LaunchedEffect(Unit) {
        loading.value = true
        data.value = try {
            loadMembers()
        } catch (_: Throwable) {
            AtMembersData()
        }
        loading.value = false
    }

    // plugin.close runs at once; the model dispatch is launched in a coroutine because
    // closePanelState suspends. The trailing Unit gives the lambda the () -> Unit type that onBack
    // and onDismissRequest expect.
    val closePanel = {
        plugin.close(model)
        scope.launch { closePanelState(model) }
        Unit
    }

    // Always enabled while the panel is composed, so back closes the panel through the same path
    // as dismissal.
    CozePlatformBackHandler(enabled = true, onBack = closePanel)

    // The focusable popup anchors to the bottom; dismissal runs closePanel.
    CozePopup(
        alignment = Alignment.BottomCenter,
        onDismissRequest = closePanel,
        properties = PopupProperties(
            focusable = true,
        ),
    ) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            // The scrim sits at the top and the content starts atMembersPanelTopInset lower, so
            // taps on the area above the content dismiss the panel.
            AtMembersPanelTopScrim(modifier = Modifier.align(Alignment.TopCenter), onDismiss = closePanel)

            CozePanelEntrance(modifier = Modifier.fillMaxSize().padding(top = atMembersPanelTopInset)) {
                AtMembersPanelContent(
                    closePanel = closePanel,
                    activeTab = activeTab,
                    scope = scope,
                    plugin = plugin,
                    model = model,
                    panelTabs = tabs,
                    activeTabKey = activeTabKey,
                    search = search,
                    renderCustomTab = renderCustomTab,
                    data = data,
                    loading = loading,
                )
            }
        }
    }
}

/**
 * Suspending wrapper so closePanel can launch the model dispatch from its scope.
 */
private suspend fun closePanelState(model: InputAreaModel) {
    model.dispatch(InputAreaAction.PanelClose)
}

@Composable
internal fun AtMemberRow(member: AtMember, onClick: () -> Unit) {
    // One size value feeds the clip box, the image size hint and its modifier, so the letter
    // fallback and the image stay the same size.
    val avatarSize = CozeTokens.Spacing.app(40)
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(12)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(avatarSize)
                .clip(CircleShape)
                .background(CozeTheme.colorScheme.alphaBlack95),
            contentAlignment = Alignment.Center,
        ) {
            // A null or blank avatar shows a letter instead of an image: the first character of
            // the trimmed name, e.g. "  Ann" gives "A". A blank name gives "@".
            if (member.avatar.isNullOrBlank()) {
                Text(
                    text = member.name.trim().take(1).ifEmpty { "@" },
                    color = CozeTheme.colorScheme.text1,
                    fontSize = 14.sp,
                )
            } else {
                CozeAvatarImage(
                    url = member.avatar,
                    size = avatarSize,
                    contentDescription = member.name,
                    modifier = Modifier.size(avatarSize),
                )
            }
        }
        // Weight 1f lets the name take the space after the avatar; long names end in an ellipsis
        // on one line.
        Text(
            modifier = Modifier.weight(1f),
            text = member.name,
            color = CozeTheme.colorScheme.text1,
            fontSize = 16.sp,
            lineHeight = 24.sp,
            fontWeight = FontWeight.Medium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

// Segmented tabs: rounded track, the selected segment gets a background fill and a border.
@Composable
internal fun MembersTabs(
    tabs: List<AtMembersPanelTab>,
    selectedKey: String,
    onSelect: (AtMembersPanelTab) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = CozeTheme.colorScheme.alphaBlack90,
                shape = RoundedCornerShape(CozeTokens.Spacing.app(10)),
            )
            .padding(CozeTokens.Spacing.app(2)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Every segment has weight 1f, so tabs share the width equally whatever their label
        // length. Selection is matched by key, not by object identity.
        tabs.forEach { tab ->
            val selected = tab.key == selectedKey
            Surface(
                modifier = Modifier
                    .weight(1f)
                    .clickable { onSelect(tab) },
                shape = RoundedCornerShape(CozeTokens.Spacing.app(8)),
                color = if (selected) MaterialTheme.colors.background else Color.Transparent,
                border = if (selected) BorderStroke(1.dp, CozeTheme.colorScheme.alphaBlack90) else null,
            ) {
                Text(
                    text = tab.label,
                    modifier = Modifier.padding(horizontal = CozeTokens.Spacing.app(8), vertical = CozeTokens.Spacing.app(4)),
                    color = CozeTheme.colorScheme.text1,
                    fontSize = 14.sp,
                    lineHeight = 20.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}

// Search field with a leading icon; shows a hint while the value is empty.
@Composable
internal fun SearchMembersField(value: String, label: String, onValueChange: (String) -> Unit) {
    val palette = CozeTheme.colorScheme
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(CozeTokens.Spacing.app(44))
            .background(
                color = palette.alphaBlack95,
                shape = RoundedCornerShape(CozeTokens.Spacing.app(12)),
            )
            .padding(horizontal = CozeTokens.Spacing.app(12), vertical = 0.dp),
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(12)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = CozeIcons.search,
            contentDescription = null,
            tint = palette.text1,
            modifier = Modifier.size(CozeTokens.Spacing.app(20)),
        )
        // The text field has no built-in styling; the decorationBox below supplies the hint, and
        // the parent Row supplies background and padding.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.weight(1f),
            enabled = true,
            textStyle = TextStyle(
                color = palette.text1,
                fontSize = 16.sp,
                lineHeight = 24.sp,
            ),
            cursorBrush = SolidColor(MaterialTheme.colors.primary),
            decorationBox = { inner ->
                Box(contentAlignment = Alignment.TopStart) {
                    // The hint is drawn in the same Box before inner(), so the cursor and typed
                    // text render over it. It disappears as soon as the value is non-empty.
                    if (value.isEmpty()) {
                        Text(
                            text = "搜索 $label",
                            color = palette.text3,
                            fontSize = 16.sp,
                        )
                    }
                    inner()
                }
            },
        )
    }
}

/** The list's empty row: a loading note while members load, else that the tab has no matches. */
@Composable
internal fun MembersEmptyState(activeTab: AtMembersPanelTab, loading: Boolean) {
    Box(
        modifier = Modifier.fillMaxWidth().padding(vertical = CozeTokens.Spacing.app(24)),
        contentAlignment = Alignment.Center,
    ) {
        // The empty-row text uses the tab's label, not its searchLabel.
        Text(
            text = if (loading) "加载中..." else "暂无${activeTab.label}",
            color = CozeTheme.colorScheme.text3,
            fontSize = 14.sp,
        )
    }
}
