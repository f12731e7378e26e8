/*
 * Builds a vertically scrolling panel of toggle rows for agent tools, grouped under section
 * titles, from an AgentToolsConfig. Every checked state is read from the config, and every live
 * switch launches a coroutine on the caller's scope that passes the new state to the plugin. The
 * rows therefore follow whatever config the caller supplies on the next composition. The chat
 * probe rows and the tool list always appear, while the plan-mode, Memory and Vibe Design rows
 * depend on config flags and mode.
 */
package com.elroren.inputarea

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.ui.icons.CozeIcons
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Entry point for the panel, which hosts all rows in a single LazyColumn padded 8dp top and
 * bottom.
 */
@Composable
internal fun AgentToolsPanelContent(
    config: AgentToolsConfig,
    plugin: ChatAgentToolsPlugin,
    scope: CoroutineScope,
) {
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp),
        content = {
            addAgentToolItems(
                config = config,
                plugin = plugin,
                scope = scope,
            )
        },
    )
}

/**
 * Items are appended in call order, so the order of these blocks is the on-screen order.
 */
private fun LazyListScope.addAgentToolItems(
    config: AgentToolsConfig,
    plugin: ChatAgentToolsPlugin,
    scope: CoroutineScope,
) {
    item { AgentToolsSectionTitle(title = "Chat") }
    item { Spacer(modifier = Modifier.height(4.dp)) }
    item {
        AgentToggleRow(
            title = config.taskSummaryProbe.chatLabel,
            icon = CozeIcons.graph,
            imageUrl = null,
            checked = config.taskSummaryProbe.chatEnabled,
            enabled = true,
            onCheckedChange = { enabled ->
                scope.launch {
                    // The handler passes both the whole config and the new state.
                    plugin.onProbeChatEnabledChanged(context = config, enabled = enabled)
                }
            },
        )
    }
    item {
        AgentToggleRow(
            title = config.taskSummaryProbe.cardLabel,
            icon = CozeIcons.threeCircles,
            imageUrl = null,
            checked = config.taskSummaryProbe.cardEnabled,
            enabled = true,
            onCheckedChange = { enabled ->
                scope.launch {
                    plugin.onProbeCardEnabledChanged(context = config, enabled = enabled)
                }
            },
        )
    }
    // The card event section row needs both planModeEnabled and supportsPlanMode to be true;
    // either one false hides it.
    if (config.planModeEnabled && config.supportsPlanMode) {
        item {
            AgentToggleRow(
                title = config.taskSummaryProbe.cardEventSectionLabel,
                icon = CozeIcons.filefill,
                imageUrl = null,
                checked = config.taskSummaryProbe.cardEventSectionEnabled,
                enabled = true,
                onCheckedChange = { enabled ->
                    scope.launch {
                        plugin.onProbeCardEventSectionEnabledChanged(
                            context = config,
                            enabled = enabled,
                        )
                    }
                },
            )
        }
    }
    // The Memory section shows only in Agent or DangerousConfirm mode. The User Memory and Store
    // Memory rows are fixed off and disabled, with empty handlers.
    if (
        config.mode == AgentToolsMode.Agent ||
        config.mode == AgentToolsMode.DangerousConfirm
    ) {
        item { AgentToolsSectionTitle(title = "Memory") }
        item { AgentToggleRow(title = "User Memory", icon = CozeIcons.userBold, imageUrl = null, checked = false, enabled = false, onCheckedChange = {}) }
        item { AgentToggleRow(title = "Store Memory", icon = CozeIcons.imagefill, imageUrl = null, checked = false, enabled = false, onCheckedChange = {}) }
        item {
            // Checked is true whenever config.tools holds any id containing "storage" or
            // "screenshot", whatever those tools' values are. Map plus lets the new entries
            // override existing keys. For example, values {a=true, storage_x=true} with
            // enabled=false gives {a=true, storage_x=false}.
            AgentToggleRow(
                title = "Conversation Manage",
                icon = CozeIcons.threeCircles,
                imageUrl = null,
                checked = config.tools.any { it.id.contains("storage") || it.id.contains("screenshot") },
                enabled = true,
                // The switch writes its new state into every storage or screenshot tool's value.
                onCheckedChange = { enabled ->
                    val tools = config.tools.filter { it.id.contains("storage") || it.id.contains("screenshot") }
                    scope.launch { plugin.onToolsChanged(config = config, tools = config.values + tools.associate { it.id to enabled }) }
                },
            )
        }
        item {
            // This row always shows unchecked, and its handler ignores the new state and resends
            // config.values as they are.
            AgentToggleRow(
                title = "Personal Tag",
                icon = CozeIcons.featurebox,
                imageUrl = null,
                checked = false,
                enabled = true,
                onCheckedChange = {
                    scope.launch { plugin.onToolsChanged(config = config, tools = config.values) }
                },
            )
        }
    }
    // Vibe Design needs both planModeEnabled and supportsDesignWizard. Only Wizard is live, and
    // since the section exists only while planModeEnabled is true, Wizard always renders checked
    // when shown.
    if (config.planModeEnabled && config.supportsDesignWizard) {
        item { AgentToolsSectionTitle(title = "Vibe Design") }
        item { AgentToggleRow(title = "Design templates", icon = CozeIcons.book, imageUrl = null, checked = false, enabled = false, onCheckedChange = {}) }
        item { AgentToggleRow(title = "Design System", icon = CozeIcons.sparklesfill, imageUrl = null, checked = false, enabled = false, onCheckedChange = {}) }
        item {
            AgentToggleRow(
                title = "Wizard",
                icon = CozeIcons.sparklesfill,
                imageUrl = null,
                checked = config.planModeEnabled,
                enabled = true,
                onCheckedChange = { enabled ->
                    scope.launch { plugin.onPlanModeChanged(config = config, enabled = enabled) }
                },
            )
        }
    }
    item { Spacer(modifier = Modifier.height(8.dp)) }
    item { AgentToolsSectionTitle(title = "Tools") }
    item { Spacer(modifier = Modifier.height(4.dp)) }
    // Only the web search and image generation ids are filtered, each by its own support flag;
    // every other tool is kept. Items are keyed by id, so each id must be unique in the filtered
    // list, or LazyColumn throws. Ids containing "image" get the image icon and all others get the
    // globe. An id missing from values shows unchecked, because only an explicit true counts.
    items(
        config.tools.filter { tool ->
            when (tool.id) {
                "enable_web_search" -> config.webSearchSupported
                "enable_image_gen" -> config.imageGenSupported
                else -> true
            }
        },
        key = { it.id },
    ) { tool ->
        AgentToggleRow(
            title = tool.name,
            icon = if (tool.id.contains("image")) CozeIcons.image else CozeIcons.globe,
            imageUrl = tool.iconUrl,
            checked = config.values[tool.id] == true,
            enabled = tool.enabled,
            onCheckedChange = { enabled ->
                scope.launch { plugin.updateToolEnabled(context = config, tool = tool, enabled = enabled) }
            },
        )
    }
}
