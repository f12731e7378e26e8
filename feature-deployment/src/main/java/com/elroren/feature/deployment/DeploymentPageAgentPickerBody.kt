/*
 * Renders the body of the agent picker. A height-capped content area switches on state.content
 * between a spinner, an error with retry, an empty message, or a lazy list of selectable agent
 * rows with an optional load-more footer. Dismiss and continue buttons sit below the content area.
 * Every user action is forwarded through a callback and nothing is held locally, so the caller
 * must update the state in response. Whether continue is enabled, and its label, both come from
 * the agent in the loaded list whose id matches selectedAgentId.
 */
package com.elroren.feature.deployment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import com.elroren.domain.deployment.DeploymentAgentPluginStatus
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Selection, paging, retry and submission only change when the caller feeds a new state back in.
 */
@Composable
internal fun DeploymentPageAgentPickerBody(
    visual: DeploymentPageAgentPickerVisualSpec,
    state: DeploymentPageAgentPickerState,
    config: DeploymentAgentPickerConfig,
    onSelect: (String) -> Unit,
    onLoadMore: () -> Unit,
    onRetry: () -> Unit,
    onDismiss: () -> Unit,
    onContinue: () -> Unit
) {
    Column(modifier = Modifier.fillMaxSize()) {
        // weight(1f) gives the content area whatever space the spacer and buttons leave, and
        // heightIn caps it at 360dp, so a long list scrolls instead of pushing the buttons down.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .heightIn(max = 360.dp),
            contentAlignment = Alignment.Center
        ) {
            // Binding content lets the Error and Loaded branches read their own fields through
            // smart casts.
            when (val content = state.content) {
                DeploymentPageAgentPickerContent.Loading -> Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .testTag("deployment-page-agent-loading"),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(CozeTokens.Spacing.app(24)),
                        color = CozeTheme.colorScheme.brand5,
                        strokeWidth = 2.dp
                    )
                }
                is DeploymentPageAgentPickerContent.Error -> PickerMessage(
                    message = content.message,
                    modifier = Modifier.fillMaxSize(),
                    actionLabel = "重新加载",
                    onActionClick = onRetry
                )
                is DeploymentPageAgentPickerContent.Loaded -> {
                    // A loaded but empty list shows a message with no action, so no load-more
                    // footer appears here even if hasMore is true.
                    if (content.agents.isEmpty()) {
                        PickerMessage(
                            message = "暂无可用 Agent",
                            modifier = Modifier.fillMaxSize()
                        )
                    } else {
                        LazyColumn(
                            modifier = Modifier
                                .fillMaxSize()
                                .selectableGroup(),
                            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(visual.itemGapApp))
                        ) {
                            // Rows are keyed by agent id so they keep their identity as pages are
                            // appended; ids must be unique within the list, since LazyColumn
                            // rejects duplicate keys.
                            items(content.agents, key = { agent -> agent.id }) { agent ->
                                PageAgentRow(
                                    agent = agent,
                                    selected = agent.id == state.selectedAgentId,
                                    enabled = !state.submitting,
                                    capabilityName = config.capabilityName,
                                    onClick = { onSelect(agent.id) }
                                )
                            }
                            // The footer stays while another page can be fetched or one is being
                            // fetched, and it receives the state and onLoadMore to decide what to
                            // show.
                            if (state.hasMore || state.loadingMore) {
                                item(key = "agent-load-more") {
                                    with(DeploymentPageAgentPickerLoadMoreItem(state, onLoadMore)) { LoadMoreItem() }
                                }
                            }
                        }
                    }
                }
            }
        }
        Spacer(Modifier.height(CozeTokens.Spacing.app(visual.listVerticalMarginApp)))
        // Only Loaded content can yield a selected agent; during Loading or Error, or when the id
        // is not in the list, this is null.
        val selectedAgent = (state.content as? DeploymentPageAgentPickerContent.Loaded)
            ?.agents
            ?.firstOrNull { it.id == state.selectedAgentId }
        // The null-safe comparisons make this false when nothing is selected; an Installed or
        // Missing agent enables continue, and any other plugin status disables it.
        val continueEnabled = selectedAgent?.pluginStatus == DeploymentAgentPluginStatus.Installed ||
            selectedAgent?.pluginStatus == DeploymentAgentPluginStatus.Missing
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(visual.itemGapApp)),
            verticalAlignment = Alignment.Top
        ) {
            CozeButton(
                onClick = onDismiss,
                modifier = Modifier.weight(1f),
                variant = ButtonVariant.Secondary,
                size = ButtonSize.Large,
                enabled = !state.submitting
            ) {
                ComposableSingletonsDeploymentPageAgentPickerKt.lambda799010871()
            }
            CozeButton(
                onClick = onContinue,
                modifier = Modifier
                    .weight(1f)
                    .testTag("deployment-page-agent-continue"),
                size = ButtonSize.Large,
                loading = state.installingPlugin,
                enabled = continueEnabled && !state.submitting
            ) {
                // The label is built from the state, the config and the selected agent, which may
                // be null.
                DeploymentPageAgentPickerButtonLabel(state, config, selectedAgent).Content()
            }
        }
    }
}
