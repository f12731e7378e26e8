/*
 * Keeps an agent-tools configuration in a state flow, shows it through an options button and an
 * overlay panel, and reads and saves it through one suspend config callback. init creates a
 * supervisor scope on the UI dispatcher, ties its cancellation to the model's disposers and starts
 * a load; open launches another load on that scope. A load calls the callback with null, and only
 * the newest load's result is applied. update applies a config at once, then keeps the callback's
 * returned config or rolls back. lastRunMode is set by switchRunMode or by a load that returns
 * Agent or DangerousConfirm, and choosing Agent collaboration restores it.
 */
package com.elroren.inputarea

import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ChatAgentToolsPlugin(
    private val configApi: suspend (AgentToolsConfig?) -> AgentToolsConfig,
    private val modeDisabled: () -> Boolean = { false },
    private val onOpenAction: () -> Unit = {},
    private val onConfigChange: (AgentToolsConfig, AgentToolsConfig) -> Unit = { _, _ -> },
) : InputAreaPlugin {
    companion object {
        const val ID = "agent-tools"
        const val OptionsRendererId = "$ID.options-left"
        const val PanelRendererId = "$ID.panel"
    }

    override val id: String = ID
    private val mutableState = MutableStateFlow(AgentToolsPluginState())
    internal val state: StateFlow<AgentToolsPluginState> = mutableState.asStateFlow()
    private var pluginScope: CoroutineScope? = null
    // Each load takes the next value, and dispose also bumps it, so a load still in flight after
    // dispose changes no state.
    private var loadRequestId: Int = 0
    private var lastRunMode: AgentToolsMode = AgentToolsMode.Agent

    override val renderers: List<InputAreaPluginRenderer.Slot> = listOf(
        InputAreaPluginRenderer.Slot(
            id = OptionsRendererId,
            position = InputAreaPluginPosition.OptionsLeft,
        ) { model -> AgentToolsButton(model, this@ChatAgentToolsPlugin) },
        InputAreaPluginRenderer.Slot(
            id = PanelRendererId,
            position = InputAreaPluginPosition.RootAfter,
            renderInOverlayHost = true,
        ) { model -> AgentToolsPanel(model, this@ChatAgentToolsPlugin) },
    )

    override suspend fun init(model: InputAreaModel) {
        val scope = CoroutineScope(SupervisorJob() + InputAreaUiDispatcher)
        pluginScope = scope
        // The disposer clears pluginScope only if it still holds this scope, so it cannot null out
        // a scope made by a later init.
        model.addDisposer {
            scope.cancel()
            if (pluginScope === scope) {
                pluginScope = null
            }
        }
        // Before init, pluginScope is null, so the launch in open does nothing.
        scope.launch { load() }
    }

    override fun dispose() {
        loadRequestId++
        pluginScope?.cancel()
        pluginScope = null
        // loading is reset here because the bumped id stops any in-flight load from clearing it.
        mutableState.value = mutableState.value.copy(open = false, loading = false)
    }

    internal suspend fun open(model: InputAreaModel) {
        // Failures of the callback are ignored; cancellation is passed on.
        try {
            onOpenAction()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
        }
        // The editor loses focus and the input area collapses before the panel is marked open.
        model.editor.blur()
        model.dispatch(InputAreaAction.UiUpdate { it.copy(expanded = false) })
        mutableState.value = mutableState.value.copy(open = true)
        pluginScope?.launch { load() }
    }

    internal fun close() {
        mutableState.value = mutableState.value.copy(open = false)
    }

    internal suspend fun update(next: AgentToolsConfig) {
        val previous = mutableState.value.config
        // Failures of the callback are ignored; cancellation is passed on.
        try {
            onConfigChange(previous, next)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
        }
        // The new config is shown before the callback answers; the callback's result may replace
        // it.
        mutableState.value = mutableState.value.copy(config = next)
        runCatching { configApi(next) }
            .onSuccess { mutableState.value = mutableState.value.copy(config = it) }
            .onFailure {
                // runCatching also catches cancellation, so it is rethrown here instead of rolling
                // back.
                if (it is CancellationException) throw it
                // Rolls back to the config read at the start of this call and shows an error
                // toast.
                mutableState.value = mutableState.value.copy(config = previous)
                InputAreaToast.error("设置失败")
            }
    }

    private suspend fun load() {
        // For example, if load A takes id 1 and load B takes id 2 before A returns, A's config and
        // its loading reset are both dropped. Only B's are applied.
        val requestId = loadRequestId + 1
        loadRequestId = requestId
        mutableState.value = mutableState.value.copy(loading = true)
        val result = runCatching { configApi(null) }
        // Only the most recent request may update the state.
        result.onSuccess {
            if (requestId == loadRequestId) {
                if (it.mode == AgentToolsMode.Agent || it.mode == AgentToolsMode.DangerousConfirm) {
                    lastRunMode = it.mode
                }
                mutableState.value = mutableState.value.copy(config = it)
            }
        }
        // On failure the config stays as it was; only the newest request clears loading.
        if (requestId == loadRequestId) {
            mutableState.value = mutableState.value.copy(loading = false)
        }
    }

    internal fun switchCollaborationMode(
        config: AgentToolsConfig,
        mode: AgentToolsMode,
    ): AgentToolsConfig {
        // When modes are disabled, the config comes back unchanged and lastRunMode is not touched.
        if (modeDisabled()) return config
        // Agent maps to the remembered run mode: after switchRunMode with DangerousConfirm,
        // choosing Agent yields DangerousConfirm. planModeEnabled is true only when Plan is
        // chosen.
        val targetMode = when (mode) {
            AgentToolsMode.Agent -> lastRunMode
            AgentToolsMode.Ask -> AgentToolsMode.Ask
            AgentToolsMode.Plan -> AgentToolsMode.Plan
            AgentToolsMode.DangerousConfirm -> AgentToolsMode.DangerousConfirm
        }
        return config.copy(mode = targetMode, planModeEnabled = mode == AgentToolsMode.Plan)
    }

    internal fun switchRunMode(config: AgentToolsConfig, mode: AgentToolsMode): AgentToolsConfig {
        if (modeDisabled()) return config
        lastRunMode = mode
        return config.copy(mode = mode)
    }

    internal fun isModeDisabled(): Boolean = modeDisabled()

    // The panel's switches: each writes its field into the config and goes through update.
    internal suspend fun onProbeChatEnabledChanged(context: AgentToolsConfig, enabled: Boolean) =
        update(context.copy(taskSummaryProbe = context.taskSummaryProbe.copy(chatEnabled = enabled)))

    internal suspend fun onProbeCardEnabledChanged(context: AgentToolsConfig, enabled: Boolean) =
        update(context.copy(taskSummaryProbe = context.taskSummaryProbe.copy(cardEnabled = enabled)))

    internal suspend fun onProbeCardEventSectionEnabledChanged(context: AgentToolsConfig, enabled: Boolean) =
        update(context.copy(taskSummaryProbe = context.taskSummaryProbe.copy(cardEventSectionEnabled = enabled)))

    internal suspend fun onToolsChanged(config: AgentToolsConfig, tools: Map<String, Boolean>) =
        update(config.copy(values = tools))

    internal suspend fun onPlanModeChanged(config: AgentToolsConfig, enabled: Boolean) =
        update(config.copy(planModeEnabled = enabled))

    // Adds or replaces this tool's entry by its id and leaves the other entries as they are.
    internal suspend fun updateToolEnabled(context: AgentToolsConfig, tool: AgentToolOption, enabled: Boolean) =
        update(context.copy(values = context.values + (tool.id to enabled)))
}
