/*
 * Renders the plugin selection panel from the extension store's state. A Loading state shows the
 * loading view. An Error state shows the message, with a retry that sends Retry to the store. A
 * Loaded state shows the matching items as quick-selection cards in a lazy list, or an empty view
 * when none match. Each card's use action goes through the conversation desktop-connection check
 * before onUsePlugin runs. A separate composable shows the project agent picker, with a loading or
 * empty body chosen by the agent state.
 */
package com.elroren.feature.extension

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.domain.extension.ExtensionSummary
import com.elroren.ui.components.agent.ProjectAgentOption

/**
 * Content reads searchText and state from these fields each time it runs, and sends Retry intents
 * to the store.
 */
internal class PluginSelectionPanelContent(
    private val store: AgentExtensionStore,
    private val searchText: String,
    private val icons: ExtensionStoreIcons,
    private val getCurrentConversationDeviceId: () -> String,
    private val desktopConnectionAlertItem: MutableState<ExtensionSummary?>,
    private val onUsePlugin: (PluginSelectionUsePayload, String) -> Unit,
    private val agentId: String,
    private val renderExtensionImage: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
    private val state: State<AgentExtensionState>,
) {
    @Composable
    fun Content() {
        // Reading state.value during composition recomposes this panel whenever the store's state
        // changes.
        when (val content = state.value.content) {
            AgentExtensionContent.Loading -> PluginSelectionLoading()
            is AgentExtensionContent.Error -> PluginSelectionError(content.message)
                { store.dispatch(AgentExtensionIntent.Retry) }
            is AgentExtensionContent.Loaded -> {
                // Trimming means a keyword such as "  map " matches the same items as "map".
                val keyword = searchText.trim()
                // An item is kept only if it is enabled and, when it needs a connection, it is
                // connected or needs device setup. For example, enabled with
                // connectionRequired=true, connected=false and deviceSetupRequired=false is
                // dropped, but the same item with deviceSetupRequired=true is kept.
                val items = content.items.filter { item ->
                    item.enabled &&
                        (!item.connectionRequired || item.connected || item.deviceSetupRequired) &&
                        matchesPluginSelectionSearch(item.name, item.description, keyword)
                }

                // This covers both an empty loaded list and a search that matches nothing.
                if (items.isEmpty()) {
                    PluginSelectionEmpty(icons = icons)
                } else {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        // Keying rows by item id keeps each row's remembered state when filtering
                        // removes or shifts items. LazyColumn rejects duplicate keys, so ids must
                        // be unique in the list.
                        items(
                            items.size,
                            key = { index -> items[index].id },
                            contentType = { null },
                        ) { index ->
                            val item = items[index]

                            // The use callback is rebuilt when any listed input changes, so it
                            // does not hold a stale item, agent or callback.
                            val useItem = remember(
                                getCurrentConversationDeviceId,
                                desktopConnectionAlertItem,
                                item,
                                onUsePlugin,
                                agentId,
                            ) {
                                {
                                    // onUsePlugin receives the item's payload and agentId only
                                    // when this helper invokes the trailing lambda.
                                    useWithConversationDesktopConnection(
                                        getCurrentConversationDeviceId = getCurrentConversationDeviceId,
                                        desktopConnectionAlertItem = desktopConnectionAlertItem,
                                        item = item,
                                    ) { onUsePlugin(item.toUsePayload(), agentId) }
                                }
                            }

                            // Each card gets a copy with installed set to true, and the loaded
                            // item itself is not changed.
                            PluginQuickSelectionCard(
                                item = item.copy(installed = true),
                                icons = icons,
                                renderExtensionImage = renderExtensionImage,
                                onUse = useItem,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * 插件列表面板内容区域，根据当前状态渲染 Profile 选择和内容区域
 */
@Composable
internal fun PluginSelectionPanelContent(
    isProjectConversation: Boolean,
    projectAgents: List<ProjectAgentOption>,
    activeAgentId: String,
    selectedProjectAgentId: MutableState<String>,
    agentState: PluginSelectionAgentState,
    icons: ExtensionStoreIcons
) {
    // Choosing an agent writes its id into selectedProjectAgentId. The lambda is remembered for as
    // long as that state holder stays the same.
    PluginSelectionBody(
        isProjectConversation = isProjectConversation,
        projectAgents = projectAgents,
        activeAgentId = activeAgentId,
        onAgentSelected = remember(selectedProjectAgentId) {
            { agentId: String -> selectedProjectAgentId.value = agentId }
        }
    ) {
        // 内容区域：根据 agent 状态渲染加载中或空状态
        when (agentState) {
            // Only Loading shows the loading view, and every other agent state falls through to
            // the empty view.
            PluginSelectionAgentState.Loading -> PluginSelectionLoading()
            else -> PluginSelectionEmpty(icons = icons)
        }
    }
}
