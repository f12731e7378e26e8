/*
 * Keeps all picker state in one state flow, which renderers read through state() and which open,
 * close, select and selectMultimodal replace by copying. init must run first: it creates the
 * plugin's scope, listens for focus changes and launches the first load, which fetches the config
 * and then the multimodal config; dispose undoes both. A save goes through configApi, and only on
 * success does it update the state and emit SettingsChanged. Other failures go to reportError and
 * leave the stored config unchanged. A flag set by focusInputEditor stops the focus change it
 * causes from triggering a reload.
 */
package com.elroren.inputarea

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

/**
 * The model picker of the options row: loads the agent's model list through [configApi] (a null
 * argument reads the current config, a config saves that selection and returns the new one), and the
 * multimodal capabilities through [multimodalConfigApi]. Its trigger sits in the left options and its
 * panel after the root; the selection is exported as [ModelSelectExportData] under "model-select".
 */
open class ModelSelectInputAreaPlugin(
    private val configApi: suspend (ModelSelectConfig?) -> ModelSelectConfig?,
    private val multimodalConfigApi: (suspend (MultimodalModelSelectChange?) -> MultimodalModelSelectConfig)? = null,
    private val getSelectDisabledReason: () -> String? = { null },
    val trackingHandlers: ModelSelectTrackingHandlers = ModelSelectTrackingHandlers(),
    val panelHeightFraction: Float = 0.5583f,
    val panelCornerRadius: Int = 20,
    val maxDisplayCount: Int? = null,
    val bannerStorage: DraftPersistenceStorage? = null,
    private val reportError: (String, Throwable) -> Unit = { _, _ -> },
    private val onQuotaExhausted: ((ModelSelectModelClickContext) -> Unit)? = null,
) : InputAreaPlugin {
    // Same string as the export data's default pluginId and the prefix of the emitted event names.
    override val id: String = "model-select"
    override val exportsData: Boolean = true

    // Every write copies the current value, so fields not named in the copy are kept.
    private val mutableState = MutableStateFlow(ModelSelectPluginState())
    // Null before init and after dispose; selectAsync then drops the request.
    private var scope: CoroutineScope? = null
    private var disposeFocusListener: (() -> Unit)? = null
    // Set by focusInputEditor, then cleared by the next focus-gained event or after 500 ms,
    // whichever comes first.
    private var skipNextFocusReload = false

    override val renderers: List<InputAreaPluginRenderer> = listOf(
        InputAreaPluginRenderer.Slot(
            id = ModelSelectOptionsRendererId,
            position = InputAreaPluginPosition.OptionsLeft,
        ) { model -> ModelSelectTrigger(model = model, plugin = this) },
        InputAreaPluginRenderer.Slot(
            id = ModelSelectPanelRendererId,
            position = InputAreaPluginPosition.RootAfter,
        ) { model -> ModelSelectPanel(model = model, plugin = this) },
    )

    fun state(): StateFlow<ModelSelectPluginState> = mutableState.asStateFlow()

    /** Why the picker cannot be used now, or null when it can. */
    val disabledReason: String?
        get() = getSelectDisabledReason()

    fun configSnapshot(): ModelSelectConfig = mutableState.value.config

    override suspend fun init(model: InputAreaModel) {
        // The SupervisorJob keeps one failed load or save from cancelling the scope and the
        // launches after it.
        val pluginScope = CoroutineScope(SupervisorJob() + InputAreaUiDispatcher)
        scope = pluginScope
        // The returned disposer is kept so dispose can detach the listener.
        disposeFocusListener = model.on("focus.change") { payload ->
            handleFocusChange(pluginScope, model, payload)
            null
        }
        // Launched rather than awaited, so init returns without waiting for configApi.
        pluginScope.launch { loadConfigsAfterYield(model) }
    }

    override fun dispose() {
        disposeFocusListener?.invoke()
        disposeFocusListener = null
        // Cancelling stops loads and saves still in flight.
        scope?.cancel()
        scope = null
    }

    override suspend fun reset() {
        // Only closes the panel; config and multimodal config survive a reset.
        mutableState.value = mutableState.value.copy(open = false)
    }

    override suspend fun export(model: InputAreaModel): Any = mutableState.value.config.exportData()

    suspend fun open(model: InputAreaModel) {
        // While a disabled reason exists, nothing opens and no show event is tracked.
        if (disabledReason != null) return
        mutableState.value = mutableState.value.copy(open = true)
        trackingHandlers.onDropdownShow?.invoke(triggerContext())
    }

    suspend fun close(model: InputAreaModel) {
        mutableState.value = mutableState.value.copy(open = false)
    }

    /** Saves the chosen model in the plugin's scope; the panel closes at once. */
    fun selectAsync(model: InputAreaModel, option: ModelSelectOption) {
        // Closed before the save, so the panel hides even when the save fails or no scope exists.
        mutableState.value = mutableState.value.copy(open = false)
        val pluginScope = scope ?: return
        pluginScope.launch { select(model, option) }
    }

    suspend fun select(model: InputAreaModel, option: ModelSelectOption) {
        val previous = mutableState.value.config
        // Example: picking "x" while on auto gives enableAuto=false and currentModel="x"; picking
        // the auto id sets enableAuto=true and clears currentModel.
        val requested = if (option.id == AutoModelSelectId) {
            previous.copy(enableAuto = true, currentModel = null)
        } else {
            previous.copy(enableAuto = false, currentModel = option.id)
        }
        // Tracked before saving, so a click is reported even if the save fails; the type is
        // CustomModel when the id is in the previous custom list, and the name is that of the
        // previously selected model.
        trackingHandlers.onModelClick?.invoke(
            ModelSelectModelClickContext(
                option,
                if (previous.customModels.any { it.id == option.id }) ModelSelectModelType.CustomModel else ModelSelectModelType.LocalModel,
                previous.selectedModel()?.name ?: "模型",
            ),
        )
        // A null reply from configApi means the requested config is taken as saved; either way the
        // result is normalized.
        val next = try {
            (configApi(requested) ?: requested).normalized()
        } catch (error: CancellationException) {
            // Rethrown so that a cancelled scope is not reported as an error.
            throw error
        } catch (error: ModelQuotaExhaustedError) {
            // The stored config is left as it was; the handler runs only when it is set and a
            // context can be built from the request and the previous config.
            requested.normalized().quotaExhaustedContext(previous)?.let { onQuotaExhausted?.invoke(it) }
            return
        } catch (error: Throwable) {
            reportError("model-select-save-error", error)
            return
        }
        mutableState.value = mutableState.value.copy(config = next)
        // With auto on, currentModel is null, so the payload's model is the auto id; ratio is
        // always empty.
        model.emit(
            ModelSelectInputAreaPluginEventType.SettingsChanged,
            ModelSelectSettingsChangePayload(
                model = next.currentModel ?: AutoModelSelectId,
                ratio = "",
                enableAuto = next.enableAuto,
                autoFallback = next.autoFallback,
                config = next,
                modelOption = next.selectedModel(),
            ),
        )
    }

    suspend fun selectMultimodal(model: InputAreaModel, change: MultimodalModelSelectChange) {
        val api = multimodalConfigApi
        val next = try {
            // Without multimodalConfigApi, the change is applied locally to the current multimodal
            // config.
            api?.invoke(change) ?: mutableState.value.multimodalConfig.applyChange(change)
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            reportError("model-select-multimodal-save-error", error)
            return
        }
        mutableState.value = mutableState.value.copy(multimodalConfig = next)
        model.emit(
            ModelSelectInputAreaPluginEventType.MultimodalSettingsChanged,
            MultimodalModelSelectSettingsChangePayload(change = change, config = next),
        )
    }

    /** Reloads the multimodal capabilities, whose access depends on the user's level. */
    suspend fun refreshMultimodalAccess(currentUserLevel: Int?) {
        // Does nothing when no multimodal API was given.
        loadMultimodalConfig()
    }

    private suspend fun loadAllConfigs(model: InputAreaModel) {
        try {
            // A null reply keeps the current config.
            configApi(null)?.let { config ->
                mutableState.value = mutableState.value.copy(config = config.normalized())
            }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            reportError("model-select-load-error", error)
        }
        // Runs even when the main load failed, since that error is caught above.
        loadMultimodalConfig()
    }

    private suspend fun loadMultimodalConfig() {
        val api = multimodalConfigApi ?: return
        try {
            // On failure the previous multimodal config stays in place.
            mutableState.value = mutableState.value.copy(multimodalConfig = api(null))
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            reportError("model-select-multimodal-load-error", error)
        }
    }

    private fun triggerContext(): ModelSelectTrackingContext =
        ModelSelectTrackingContext(mutableState.value.config.selectedModel()?.name ?: "模型")

    suspend fun focusInputEditor(model: InputAreaModel) {
        // Set before dispatching, so the focus change that this update causes is skipped.
        skipNextFocusReload = true
        try {
            model.dispatch(InputAreaAction.UiUpdate { state ->
                state.copy(focused = true)
            })
        } finally {
            // Give the resulting focus change time to arrive before reloads are allowed again.
            delay(500L)
            // Cleared here even if no focus event consumed it, so later focus gains reload again.
            skipNextFocusReload = false
        }
    }

    private fun handleFocusChange(
        scope: CoroutineScope,
        model: InputAreaModel,
        payload: Any?,
    ) {
        // Payloads of any other type are ignored.
        val event = payload as? FocusChangePayload ?: return
        // Only a change from unfocused to focused reloads; for example focused=true with
        // previousFocused=true does nothing.
        if (!event.focused || event.previousFocused) {
            return
        }
        if (skipNextFocusReload) {
            // Consumed once, so only the next focus gain is skipped.
            skipNextFocusReload = false
            return
        }
        // Runs in the plugin scope, so dispose cancels a reload still running.
        scope.launch {
            loadAllConfigs(model)
        }
    }

    private suspend fun loadConfigsAfterYield(model: InputAreaModel) {
        // Lets other queued work, including the rest of init's caller, run before the first load
        // starts.
        yield()
        loadAllConfigs(model)
    }
}
