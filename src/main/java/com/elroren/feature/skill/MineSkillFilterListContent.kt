/*
 * Draws the body of the skill filter dropdown as one lazy list whose rows depend on which menu is
 * open: skill sources or agent conversations. A caller builds an instance with all the state and
 * callbacks it needs, then calls it like a composable. The source menu shows a header and one row
 * per source option. The agent menu shows a header, one row per conversation and, while more
 * agents exist, a footer for loading further pages. Selection and paging go out through the passed
 * callbacks, and the class holds no mutable state.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elroren.domain.conversation.Conversation
import com.elroren.domain.skill.SkillSource
import com.elroren.domain.skill.SkillSourceOption

/**
 * Every field is read-only, so a changed selection or list only appears through a new instance.
 * The load-more callback alone is passed as a State, which lets the footer read its latest value.
 */
private class MineSkillFilterListContent(
    private val menuMaxHeight: Dp,
    private val visibleMenu: MineSkillFilterMenu,
    private val agentListState: LazyListState,
    private val selectedSource: SkillSource?,
    private val onSelectSource: (SkillSource) -> Unit,
    private val sourceOptions: List<SkillSourceOption>,
    private val icons: SkillIcons,
    private val renderSkillImage: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
    private val selectedAgentId: String?,
    private val onSelectAgent: (Conversation) -> Unit,
    private val agents: List<Conversation>,
    private val hasMoreAgents: Boolean,
    private val loadingMoreAgents: Boolean,
    private val autoLoadState: MineSkillAgentAutoLoadState,
    private val agentPageKey: List<String>,
    private val currentOnLoadMoreAgents: State<() -> Unit>,
) {
    /**
     * Because this is an operator invoke, an instance is called directly, as in content(), from
     * inside a composable.
     */
    @Composable
    operator fun invoke() {
        // The same list state object is used for both menus, so one scroll state serves whichever
        // menu is visible.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = menuMaxHeight)
                .then(
                    if (visibleMenu == MineSkillFilterMenu.Agent) {
                        Modifier.testTag("mine-skill-filter-agent-list")
                    } else {
                        Modifier
                    }
                ),
            state = agentListState,
            contentPadding = if (visibleMenu == MineSkillFilterMenu.Source) {
                PaddingValues(horizontal = 16.dp, vertical = 12.dp)
            } else {
                PaddingValues(horizontal = 12.dp, vertical = 8.dp)
            },
        ) {
            when (visibleMenu) {
                MineSkillFilterMenu.Source -> {
                    item {
                        SourceSectionHeader(
                            selectedSource = selectedSource,
                            onSelectSource = onSelectSource,
                        )
                    }
                    // Rows are keyed by source, so two options that share a source would give
                    // duplicate keys, which the lazy list rejects.
                    items(sourceOptions, key = { it.source }) { option ->
                        SourceOptionItem(
                            option = option,
                            selectedSource = selectedSource,
                            onSelectSource = onSelectSource,
                        )
                    }
                }

                MineSkillFilterMenu.Agent -> {
                    item {
                        AgentSectionHeader(
                            icons = icons,
                            renderSkillImage = renderSkillImage,
                            selectedAgentId = selectedAgentId,
                            onSelectAgent = onSelectAgent,
                        )
                    }
                    // Conversations without an agent id are keyed by their session id.
                    items(agents, key = { it.agentId ?: it.sessionId }) { conversation ->
                        AgentConversationItem(
                            conversation = conversation,
                            icons = icons,
                            renderSkillImage = renderSkillImage,
                            selectedAgentId = selectedAgentId,
                            onSelectAgent = onSelectAgent,
                        )
                    }
                    // The footer item is added only while more agents remain. When hasMoreAgents
                    // turns false, the footer leaves the list and no further page can be requested
                    // from it.
                    if (hasMoreAgents) {
                        item {
                            LoadMoreAgentsFooter(
                                loadingMoreAgents = loadingMoreAgents,
                                autoLoadState = autoLoadState,
                                agentPageKey = agentPageKey,
                                currentOnLoadMoreAgents = currentOnLoadMoreAgents,
                            )
                        }
                    }
                }
            }
        }
    }
}
