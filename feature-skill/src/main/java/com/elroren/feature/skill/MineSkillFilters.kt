/*
 * Draws the "my skills" filter bar and the drop-down overlay that opens beneath it. The bar shows
 * one chip for skill source and one for agent, and reports where in the window a menu should
 * start. It does not own which menu is open: it asks the caller to change that through a callback.
 * The caller then passes the open menu and that window offset to MineSkillFilterOverlay. The
 * overlay lists either the source options or the agent conversations, and it asks for the next
 * page of agents as the list scrolls near its end.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.conversation.Conversation
import com.elroren.domain.conversation.ConversationAgentDeployType
import com.elroren.domain.skill.SkillSource
import com.elroren.domain.skill.SkillSourceOption
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

// Remaining agent rows below the last visible one at which the next page is requested.
private const val AgentAutoLoadThreshold = 2

/**
 * Stateless filter bar. Which menu is open comes from openMenu and goes back out through
 * onOpenMenuChange, so only one menu can be open at a time.
 */
@Composable
fun MineSkillFilters(
    agents: List<Conversation>,
    sourceOptions: List<SkillSourceOption>,
    selectedAgentId: String?,
    selectedSource: SkillSource?,
    openMenu: MineSkillFilterMenu?,
    onOpenMenuChange: (MineSkillFilterMenu?) -> Unit,
    onMenuWindowTopChange: (Float) -> Unit,
    modifier: Modifier = Modifier,
) {
    val density = LocalDensity.current
    // Converted to pixels here so it can be added to the window-space bounds reported by
    // onGloballyPositioned.
    val menuGapPx = with(density) { CozeTokens.Spacing.s2.toPx() }
    // Finds the label of the option whose source equals selectedSource, and a null selection can
    // match an option with a null source. If no option matches, a fixed fallback label is shown.
    val selectedSourceLabel = sourceOptions.firstOrNull { it.source == selectedSource }?.label ?: "全部来源"
    // Finds the agent by agentId equality and falls back to a fixed label when no agent matches.
    val selectedAgentTitle = agents.firstOrNull { it.agentId == selectedAgentId }?.title ?: "全部Agent"
    // onGloballyPositioned comes before horizontalScroll, so the reported bounds belong to the
    // visible row, not its scrolled content. For example, a row whose bottom is at 300px with a
    // 16px gap reports 316px as the menu top.
    Row(
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
        verticalAlignment = Alignment.Top,
        modifier = modifier
            .fillMaxWidth()
            .onGloballyPositioned { coordinates ->
                onMenuWindowTopChange(coordinates.boundsInWindow().bottom + menuGapPx)
            }
            .horizontalScroll(rememberScrollState())
            .testTag("mine-skill-filter-root")
            .semantics {
                contentDescription = "我的技能筛选，来源 $selectedSourceLabel，Agent $selectedAgentTitle"
            },
    ) {
        // Tapping the chip of the menu that is already open sends null and closes it. Tapping it
        // in any other state sends Source, which also replaces an open Agent menu.
        MineSkillFilterButton(
            label = selectedSourceLabel,
            selected = openMenu == MineSkillFilterMenu.Source,
            icon = CozeIcons.chevronDown,
            testTag = "mine-skill-filter-source-button",
            contentDesc = if (openMenu == MineSkillFilterMenu.Source) {
                "来源筛选：$selectedSourceLabel，已展开"
            } else {
                "来源筛选：$selectedSourceLabel"
            },
            onClick = {
                onOpenMenuChange(
                    if (openMenu == MineSkillFilterMenu.Source) {
                        null
                    } else {
                        MineSkillFilterMenu.Source
                    },
                )
            },
        )
        // Works the same way as the source chip, toggling between Agent and null.
        MineSkillFilterButton(
            label = selectedAgentTitle,
            selected = openMenu == MineSkillFilterMenu.Agent,
            icon = CozeIcons.chevronDown,
            testTag = "mine-skill-filter-agent-button",
            contentDesc = if (openMenu == MineSkillFilterMenu.Agent) {
                "Agent 筛选：$selectedAgentTitle，已展开"
            } else {
                "Agent 筛选：$selectedAgentTitle"
            },
            onClick = {
                onOpenMenuChange(
                    if (openMenu == MineSkillFilterMenu.Agent) {
                        null
                    } else {
                        MineSkillFilterMenu.Agent
                    },
                )
            },
        )
    }
}

/**
 * Full-size overlay. menuWindowTop must be a window-space pixel offset, such as the one
 * MineSkillFilters reports. Any visibleMenu other than Source is rendered as the agent list.
 */
@Composable
fun MineSkillFilterOverlay(
    icons: SkillIcons,
    renderSkillImage: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
    agents: List<Conversation>,
    sourceOptions: List<SkillSourceOption>,
    selectedAgentId: String?,
    selectedSource: SkillSource?,
    visibleMenu: MineSkillFilterMenu,
    menuWindowTop: Float,
    hasMoreAgents: Boolean,
    loadingMoreAgents: Boolean,
    onDismiss: () -> Unit,
    onSelectAgent: (Conversation) -> Unit,
    onSelectSource: (SkillSource?) -> Unit,
    onLoadMoreAgents: () -> Unit,
) {
    val density = LocalDensity.current
    // Negative offsets are clamped to 0 so the spacer height is never negative.
    val menuTopDp = with(density) { menuWindowTop.coerceAtLeast(0f).toDp() }
    val windowHeight = with(LocalDensity.current) { currentWindowContainerSize().height.toDp() }
    val listState = rememberLazyListState()
    // The list changes whenever the ids of the loaded agents change, which restarts the collector
    // after a page arrives. A conversation without an agentId is keyed by its sessionId.
    val agentPageKey = agents.map { it.agentId ?: it.sessionId }
    // A fresh state object is created each time the visible menu changes, so nothing recorded for
    // one menu opening carries into the next.
    val autoLoadState = remember(visibleMenu) { MineSkillAgentAutoLoadState() }
    // Holds the newest onLoadMoreAgents, so the running collector calls the current lambda without
    // being relaunched.
    val currentOnLoadMoreAgentsState = rememberUpdatedState(onLoadMoreAgents)
    // The effect exists only while the agent menu is shown, so the source menu never triggers
    // paging.
    if (visibleMenu == MineSkillFilterMenu.Agent) {
        // Keyed on the paging inputs so the collector restarts with fresh values of hasMoreAgents,
        // loadingMoreAgents and agentPageKey. The lambda goes through currentOnLoadMoreAgentsState, so
        // a new callback alone does not restart it.
        LaunchedEffect(listState, visibleMenu, hasMoreAgents, loadingMoreAgents, agentPageKey) {
            // Reads layoutInfo inside snapshotFlow, so a new signal is emitted whenever scrolling
            // or layout changes the visible rows.
            snapshotFlow {
                val layoutInfo = listState.layoutInfo
                // -1 when nothing is laid out, which keeps reachedEnd false.
                val lastVisibleIndex = layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1
                val totalItemsCount = layoutInfo.totalItemsCount
                // With 10 rows and a threshold of 2, reachedEnd becomes true once row index 8 or 9
                // is visible. An empty list never reports reachedEnd.
                MineSkillAgentAutoLoadSignal(
                    hasItems = totalItemsCount > 0,
                    reachedEnd = totalItemsCount > 0 &&
                        lastVisibleIndex >= totalItemsCount - AgentAutoLoadThreshold,
                )
            }
                .collect(
                    MineSkillAutoLoadCollector(
                        autoLoadState = autoLoadState,
                        hasMoreAgents = hasMoreAgents,
                        loadingMoreAgents = loadingMoreAgents,
                        agentPageKey = agentPageKey,
                        currentOnLoadMoreAgents = currentOnLoadMoreAgentsState,
                    ),
                )
        }
    }
    // Stacks three parts: a spacer down to the menu top, the menu panel, and a dismiss area
    // filling the rest.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .fillMaxSize()
            .testTag("mine-skill-filter-overlay")
            .semantics {
                contentDescription = if (visibleMenu == MineSkillFilterMenu.Source) {
                    "来源筛选菜单"
                } else {
                    "Agent 筛选菜单"
                }
            },
    ) {
        // Leaves the filter bar above uncovered, so its chips stay visible and tappable.
        Spacer(modifier = Modifier.height(menuTopDp))
        // The Spacer is unweighted, so it is measured before this box, and maxHeight here is the
        // height left below it.
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.Black.copy(alpha = 0.3f)),
        ) {
            // The agent menu takes at most half of the window height.
            val panelHeightLimit = if (visibleMenu == MineSkillFilterMenu.Agent) {
                // If 600dp remains under the bar in an 800dp window, the panel is capped at 400dp.
                minOf(maxHeight, windowHeight / 2)
            } else {
                maxHeight
            }
            // heightIn only sets a maximum, so a short list shrinks the panel and leaves more room
            // for the dismiss area.
            Surface(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = panelHeightLimit),
                shape = RoundedCornerShape(bottomStart = 16.dp, bottomEnd = 16.dp),
                color = SkillPageBackground,
                elevation = 0.dp,
            ) {
                // Source options go in a plain Column: every option is composed at once and none
                // of them scroll.
                if (visibleMenu == MineSkillFilterMenu.Source) {
                    Column {
                        sourceOptions.forEach { option ->
                            MineSkillSourceMenuItem(
                                label = option.label,
                                selected = selectedSource == option.source,
                                onClick = { onSelectSource(option.source) },
                            )
                        }
                    }
                } else {
                    // Uses the same listState that the paging effect reads. Without it, scrolling
                    // would never produce a load request.
                    LazyColumn(state = listState) {
                        items(agents) { agent ->
                            MineSkillAgentMenuItem(
                                icons = icons,
                                renderSkillImage = renderSkillImage,
                                conversation = agent,
                                selected = selectedAgentId == agent.agentId,
                                onClick = { onSelectAgent(agent) },
                            )
                        }
                    }
                }
            }
        }
        // weight(1f) gives this box all the height below the panel. Any tap there calls onDismiss.
        // The scrim uses the same translucent black as the panel's box, so the shading looks
        // continuous.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .background(Color.Black.copy(alpha = 0.3f))
                .cozeClickable(onClick = onDismiss)
                .testTag("mine-skill-filter-dismiss")
                .semantics {
                    role = Role.Button
                    contentDescription = "关闭筛选菜单"
                },
        )
    }
}

/**
 * A single agent row. A null conversation draws the "all agents" entry, with a blocks icon, a
 * fixed title and type label, and a sentinel test tag.
 */
@Composable
internal fun MineSkillAgentMenuItem(
    icons: SkillIcons,
    renderSkillImage: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
    conversation: Conversation?,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // A blank title gets a placeholder name, and a null conversation gets the all-agents label.
    val title = conversation?.title?.ifBlank { "未命名 Agent" } ?: "全部Agent"
    // Uses the deploy-type label for a real conversation and the all-types label for the null
    // entry.
    val typeLabel = conversation?.let { it.agentDeployType.mineFilterLabel() } ?: "所有类型"
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 64.dp)
            .cozeClickable(color = SkillPressedBackground, onClick = onClick)
            .testTag(MineSkillFilterTestTags.agentOption(conversation?.agentId ?: "__all_agents__"))
            .semantics {
                role = Role.Button
                contentDescription = if (selected) {
                    "Agent：$title，$typeLabel，已选择"
                } else {
                    "Agent：$title，$typeLabel"
                }
            },
        shape = RoundedCornerShape(12.dp),
        color = if (selected) CozeTheme.colorScheme.alphaBlack97 else Color.Transparent,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s3),
        ) {
            // A 40dp circular avatar slot. Only the all-agents entry draws a thin border.
            Surface(
                modifier = Modifier.size(40.dp),
                shape = CircleShape,
                color = mineSkillAgentAvatarBackground,
                border = if (conversation == null) {
                    BorderStroke(0.5.dp, CozeTheme.colorScheme.alphaBlack90)
                } else {
                    null
                },
            ) {
                if (conversation == null) {
                    Icon(
                        imageVector = CozeIcons.blocks,
                        contentDescription = null,
                        tint = SkillPrimaryText,
                        modifier = Modifier.size(22.dp),
                    )
                } else {
                    // Passes the avatar URL, an empty Modifier and a bot-icon composable to the
                    // caller's renderer. How they are drawn is up to that renderer.
                    renderSkillImage(
                        conversation.avatarUrl,
                        Modifier,
                        {
                            Icon(
                                imageVector = CozeIcons.bot,
                                contentDescription = null,
                                tint = SkillSecondaryText,
                                modifier = Modifier.size(22.dp),
                            )
                        },
                    )
                }
            }
            // weight(1f) lets the title take the spare width and ellipsize, so the check icon
            // keeps its place at the end.
            Column(
                verticalArrangement = Arrangement.spacedBy(2.dp),
                modifier = Modifier.weight(1f),
            ) {
                Text(
                    text = title,
                    color = SkillPrimaryText,
                    style = CozeTokens.Typography.base16,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                Text(
                    text = typeLabel,
                    color = CozeTheme.colorScheme.text5,
                    style = CozeTokens.Typography.sm14,
                )
            }
            if (selected) {
                Icon(
                    imageVector = CozeIcons.check,
                    contentDescription = "已选择",
                    tint = SkillPrimaryText,
                    modifier = Modifier.size(20.dp),
                )
            }
        }
    }
}

/**
 * A 32dp chip with its label and chevron. It gets a 1dp outline while its own menu is open.
 */
@Composable
private fun MineSkillFilterButton(
    label: String,
    selected: Boolean,
    icon: ImageVector,
    testTag: String,
    contentDesc: String,
    onClick: () -> Unit,
) {
    Surface(
        modifier = Modifier
            .height(32.dp)
            .cozeClickable(onClick = onClick)
            .testTag(testTag)
            .semantics {
                role = Role.Button
                contentDescription = contentDesc
            },
        shape = RoundedCornerShape(CozeTokens.Radius.roundedMd),
        color = mineSkillFilterChipBackground,
        border = if (selected) BorderStroke(1.dp, SkillSecondaryText) else null,
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s3, vertical = 0.dp),
        ) {
            Text(
                text = label,
                style = CozeTokens.Typography.sm14,
                color = SkillPrimaryText,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            Icon(
                imageVector = icon,
                contentDescription = null,
                tint = SkillPrimaryText,
                modifier = Modifier.size(16.dp),
            )
        }
    }
}

/**
 * A 52dp source row. Its test tag comes from the label, so two options with the same label get the
 * same tag.
 */
@Composable
internal fun MineSkillSourceMenuItem(
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .cozeClickable(color = SkillPressedBackground, onClick = onClick)
            .testTag(MineSkillFilterTestTags.sourceOption(label))
            .semantics {
                role = Role.Button
                contentDescription = if (selected) {
                    "来源：$label，已选择"
                } else {
                    "来源：$label"
                }
            },
        shape = RoundedCornerShape(12.dp),
        color = if (selected) mineSkillFilterChipBackground else Color.Transparent,
    ) {
        Row(
            modifier = Modifier.padding(horizontal = CozeTokens.Spacing.s4),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = label,
                style = CozeTokens.Typography.base16,
                color = SkillPrimaryText,
                modifier = Modifier.weight(1f),
            )
            if (selected) {
                Icon(
                    imageVector = CozeIcons.check,
                    contentDescription = "已选择",
                    tint = SkillPrimaryText,
                    modifier = Modifier.size(20.dp),
                )
            }
        }
    }
}

/**
 * A composable getter, so the theme is read again on each access and the avatar colour follows
 * dark mode.
 */
private val mineSkillAgentAvatarBackground: Color
    @Composable get() = if (CozeTheme.isDark) {
        CozeTokens.Palette.Base.primaryForegroundDark
    } else {
        CozeTokens.Palette.Base.primaryForeground
    }

/**
 * A foreground colour at 5% alpha, chosen by theme. It is shared by the chips and the selected
 * source row.
 */
private val mineSkillFilterChipBackground: Color
    @Composable get() = if (CozeTheme.isDark) {
        CozeTokens.Palette.Base.foregroundDark.copy(alpha = 0.05f)
    } else {
        CozeTokens.Palette.Base.foreground.copy(alpha = 0.05f)
    }

/**
 * Maps a deploy type to its filter label. Managed and a missing type share the same label.
 */
private fun ConversationAgentDeployType?.mineFilterLabel(): String {
    return when (this) {
        ConversationAgentDeployType.Cloud -> "云端"
        ConversationAgentDeployType.Local -> "本地"
        ConversationAgentDeployType.Managed, null -> "Coze"
    }
}
