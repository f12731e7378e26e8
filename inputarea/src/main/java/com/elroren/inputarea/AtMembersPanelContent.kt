/*
 * Builds the body of the mention picker: a header with a title and a circular close button, then a
 * search field, an optional tab strip and the content of the active tab. All mutable state lives
 * in MutableState holders owned by the caller; this composable writes search and activeTabKey and
 * only reads data and loading. Custom tabs are drawn by the caller's renderCustomTab, while
 * mention tabs filter the agents or people lists by the query and show one row per member.
 * Switching tabs only writes activeTabKey, so the caller must recompose this with the matching
 * activeTab.
 */
package com.elroren.inputarea

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Lays out the picker for the activeTab passed in, which it never re-derives from activeTabKey.
 * Taps on member rows launch plugin.select in scope, and the close button calls closePanel
 * directly.
 */
@Composable
internal fun AtMembersPanelContent(
    closePanel: () -> Unit,
    activeTab: AtMembersPanelTab,
    scope: CoroutineScope,
    plugin: AtMembersPlugin,
    model: InputAreaModel,
    panelTabs: List<AtMembersPanelTab>,
    activeTabKey: MutableState<String>,
    search: MutableState<String>,
    renderCustomTab: (@Composable (AtMembersPanelTab.Custom, AtMembersCustomTabRenderContext) -> Unit)?,
    data: MutableState<AtMembersData>,
    loading: MutableState<Boolean>,
) {
    // The header keeps a fixed height and the body takes weight(1f), so the body only fills what
    // is left if the parent gives this column a bounded height.
    Column(modifier = Modifier.fillMaxWidth()) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(CozeTokens.Spacing.app(56)),
        ) {
            Text(
                text = "选择@的对象",
                modifier = Modifier
                    .align(Alignment.Center)
                    .width(CozeTokens.Spacing.app(200)),
                color = CozeTheme.colorScheme.text1,
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // Padding comes before size, so the 32-unit circle sits inside the end inset. Clipping
            // before clickable keeps the touch ripple circular.
            Box(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = CozeTokens.Spacing.app(12))
                    .size(CozeTokens.Spacing.app(32))
                    .clip(CircleShape)
                    .background(CozeTheme.colorScheme.alphaBlack95, CircleShape)
                    .clickable { closePanel() },
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = CozeIcons.x,
                    contentDescription = "关闭",
                    modifier = Modifier.size(CozeTokens.Spacing.app(20)),
                    tint = CozeTheme.colorScheme.text1,
                )
            }
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .padding(horizontal = CozeTokens.Spacing.app(12)),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(10)),
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(10)),
            ) {
                // The field writes the raw text back on every change, and trimming happens only
                // when the mention list is filtered.
                SearchMembersField(search.value, activeTab.searchLabel, { search.value = it })
                // With a single tab there is nothing to switch to, so the strip is hidden.
                if (panelTabs.size > 1) {
                    MembersTabs(panelTabs, activeTabKey.value, { tab ->
                        search.value = ""
                        activeTabKey.value = tab.key
                    })
                }
            }
            when (activeTab) {
                is AtMembersPanelTab.Custom -> {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f)
                            .atMembersPanelCustomTabBottomInset(),
                    ) {
                        // With no renderer, a custom tab shows only an empty box that still fills
                        // the remaining height.
                        if (renderCustomTab != null) {
                            // The context carries the current query, closePanel and a reload
                            // callback that runs plugin.loadMembers(model). The renderer therefore
                            // handles its own filtering and refreshing.
                            renderCustomTab(
                                activeTab,
                                AtMembersCustomTabRenderContext(
                                    true,
                                    model,
                                    search.value,
                                    closePanel,
                                    { plugin.loadMembers(model) },
                                ),
                            )
                        }
                    }
                }
                is AtMembersPanelTab.Mention -> {
                    // Only AtMentionType.Agents reads the agents list, and every other mention
                    // type falls back to people.
                    val members = if (activeTab.mentionType == AtMentionType.Agents) {
                        data.value.agents
                    } else {
                        data.value.people
                    }
                    // A blank query keeps every member; otherwise match the trimmed query case-insensitively.
                    val list = members.filter {
                        // For example, a query of "  al " trims to "al" and matches both "Alice"
                        // and "Sally".
                        search.value.isBlank() || it.name.contains(search.value.trim(), ignoreCase = true)
                    }
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f)
                            .navigationBarsPadding(),
                        contentPadding = PaddingValues(
                            top = CozeTokens.Spacing.app(12),
                            bottom = CozeTokens.Spacing.app(12),
                        ),
                        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(16)),
                    ) {
                        // Member ids are used as item keys, so they must be unique within the
                        // filtered list because LazyColumn rejects duplicate keys. Each tap starts
                        // a new coroutine, and nothing here waits for an earlier select to finish.
                        items(list, key = { it.id }) { member ->
                            AtMemberRow(
                                member = member,
                                onClick = { scope.launch { plugin.select(model, member) } },
                            )
                        }
                        // The empty state is added as a list item, so it scrolls with the list. It
                        // receives the loading flag so that it can tell a pending load apart from
                        // a query with no matches.
                        if (list.isEmpty()) {
                            item {
                                MembersEmptyState(activeTab, loading.value)
                            }
                        }
                    }
                }
            }
        }
    }
}
