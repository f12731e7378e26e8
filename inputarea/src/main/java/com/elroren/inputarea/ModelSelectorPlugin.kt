/*
 * Keeps the selected model, model name and ratio in a state flow and exposes it read-only as
 * settings. Two slot renderers place a selector button at OptionsLeft and a settings panel in the
 * overlay host; both receive this plugin so they can call back into it. selectModel and
 * selectRatio update the state before emitting events on the InputAreaModel.
 * ensureDefaultSelection calls selectModel only while no model id is set.
 */
package com.elroren.inputarea

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class ModelSelectorPlugin(
    internal val options: ModelSelectorPluginOptions = ModelSelectorPluginOptions(),
) : InputAreaPlugin {
    companion object {
        const val ID = "model-selector"
    }

    override val id = ID
    /**
     * Selection state is written only by this class; outside code sees it through settings.
     */
    private val mutableSettings = MutableStateFlow(ModelSelectorState())

    val settings = mutableSettings.asStateFlow()

    override val renderers = listOf(
        InputAreaPluginRenderer.Slot(
            id = "$ID.options-left",
            position = InputAreaPluginPosition.OptionsLeft,
        ) { model ->
            ModelSelectorButton(model = model, plugin = this@ModelSelectorPlugin)
        },
        InputAreaPluginRenderer.Slot(
            id = "$ID.panel",
            position = InputAreaPluginPosition.RootAfter,
            renderInOverlayHost = true,
        ) { model ->
            ModelSettingsPanelRenderer(model = model, plugin = this@ModelSelectorPlugin)
        },
    )

    suspend fun selectModel(model: InputAreaModel, option: ModelOption) {
        // State is written first so the settings-changed payload below reads the current
        // selectedRatio.
        mutableSettings.value = mutableSettings.value.copy(
            selectedModelId = option.id,
            selectedModelName = option.name,
        )
        model.emit("model-selector.model-changed", ModelSelectorModelChangedPayload(name = option.name))
        model.emit(
            "model-selector.settings-changed",
            ModelSelectorSettingsChangedPayload(
                model = option.id,
                ratio = mutableSettings.value.selectedRatio,
                modelOption = option,
            ),
        )
    }

    suspend fun selectRatio(model: InputAreaModel, ratio: String) {
        mutableSettings.value = mutableSettings.value.copy(selectedRatio = ratio)
        model.emit(
            "model-selector.settings-changed",
            ModelSelectorSettingsChangedPayload(
                model = mutableSettings.value.selectedModelId.orEmpty(),
                ratio = ratio,
            ),
        )
    }

    suspend fun ensureDefaultSelection(model: InputAreaModel) {
        // An existing selection is kept, so calling this repeatedly never overwrites it.
        if (mutableSettings.value.selectedModelId != null) return

        val sourceModels = options.getModels()
            .filter { !it.locked }

        // Prefer unlocked default models, otherwise any unlocked model; highest required level wins.
        val defaultModel = sourceModels
            .filter { it.defaultModelSort }
            .maxByOrNull { it.requiredLevel ?: 0 }
            ?: sourceModels.maxByOrNull { it.requiredLevel ?: 0 }
            ?: return

        // For unlocked A (default, level 2), B (default, no level, counted as 0) and C (level 5),
        // A is chosen, because default models are considered before C.
        selectModel(model, defaultModel)
    }
}
