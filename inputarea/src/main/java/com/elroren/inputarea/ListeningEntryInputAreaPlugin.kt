/*
 * Adds a listening entry to the input area's add panel: a red dot after the panel trigger and an
 * action tile inside the panel. Both slots collect the model's state and pass addPanelOpen,
 * together with the options' red-dot flag, to resolveListeningEntryRedDotPresentation, then show
 * only what it enables. Tapping the tile reads the agent and session from the options and hands
 * them to onOpen.
 */
package com.elroren.inputarea

import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import com.elroren.ui.icons.CozeIcons

class ListeningEntryInputAreaPlugin(
    private val options: ListeningEntryInputAreaPluginOptions,
) : InputAreaPlugin {
    companion object {
        const val ID = "listening-entry"
    }

    override val id = ID

    override val renderers = listOf(
        InputAreaPluginRenderer.Slot(
            id = "listening-entry.trigger-red-dot",
            position = InputAreaPluginPosition.AddPanelTriggerAfter,
            order = 10,
            content = { model ->
                val state by model.state.collectAsState()
                val presentation = resolveListeningEntryRedDotPresentation(
                    redDotVisible = options.isRedDotVisible(),
                    addPanelOpen = state.addPanelOpen,
                )
                if (presentation.triggerVisible) {
                    InputAreaRedDot()
                }
            },
        ),
        InputAreaPluginRenderer.Slot(
            id = "listening-entry.panel-action",
            position = InputAreaPluginPosition.AddPanelActions,
            order = 40,
            content = { model ->
                val state by model.state.collectAsState()
                val presentation = resolveListeningEntryRedDotPresentation(
                    redDotVisible = options.isRedDotVisible(),
                    addPanelOpen = state.addPanelOpen,
                )
                LaunchedEffect(Unit) {
                    // Keyed on Unit, so onShown fires once each time the tile enters composition,
                    // not on every recomposition when state changes.
                    options.onShown()
                }
                AddPanelActionTile(
                    icon = CozeIcons.micAi,
                    label = "旁听",
                    showRedDot = presentation.tileVisible,
                    onClick = ::open,
                )
            },
        ),
    )

    private suspend fun open(model: InputAreaModel) {
        // Null or whitespace-only ids become empty and stop here, so onOpen always gets a trimmed,
        // non-blank agentId.
        val agentId = options.getAgentId()?.trim().orEmpty()
        if (agentId.isEmpty()) {
            return
        }

        closeActivePanel(model)
        options.onOpen(
            ListeningEntryContext(
                agentId = agentId,
                agentName = options.getAgentName()?.trim().orEmpty(),
                agentAvatarUrl = options.getAgentAvatarUrl()?.trim()?.takeIf { it.isNotEmpty() },
                sessionId = options.getSessionId()?.trim().orEmpty(),
            ),
        )
    }
}
