/*
 * Draws a full-width button that asks for the next page of agents, and disables it while
 * loadingMoreAgents is true. A click first writes to the shared autoLoadState: it clears armed and
 * records agentPageKey as the last requested page. Only then does it run the callback. The
 * callback is read from currentOnLoadMoreAgents at click time, so the latest function stored in
 * that State runs, not one captured when the button was composed.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics

internal class MineSkillLoadMoreAgentsItem(
    private val loadingMoreAgents: Boolean,
    private val autoLoadState: MineSkillAgentAutoLoadState,
    private val agentPageKey: List<String>,
    private val currentOnLoadMoreAgents: State<() -> Unit>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        TextButton(
            onClick = {
                // A manual load disarms auto-loading for the requested page.
                autoLoadState.armed = false
                autoLoadState.lastRequestedPageKey = agentPageKey
                currentOnLoadMoreAgents.value.invoke()
            },
            modifier =
                Modifier
                    .fillMaxWidth()
                    .testTag("mine-skill-filter-load-more-agents")
                    .semantics(mergeDescendants = false) {
                        role = Role.Button
                        // While loading, the description switches to the loading variant. A screen
                        // reader then announces why the button is disabled.
                        contentDescription =
                            if (loadingMoreAgents) {
                                "加载更多 Agent，加载中"
                            } else {
                                "加载更多 Agent"
                            }
                    },
            enabled = !loadingMoreAgents,
        ) {
            // The label gets the same loading flag, so what is shown matches the enabled state and
            // the description.
            LoadMoreAgentsLabel(loadingMoreAgents)
        }
    }
}
