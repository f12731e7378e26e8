/*
 * Pairs an input-area model with a host frame visibility flag and an optional composer theme, and
 * writes both into the model's UI state in a single update.
 */
package com.elroren.launcher

import com.elroren.inputarea.InputAreaModel
import com.elroren.inputarea.InputAreaThemeOverride
import com.elroren.plugin.runtime.service.PluginComposerTheme

internal data class EffectiveBinding(
    val model: InputAreaModel,
    val visible: Boolean,
    val theme: PluginComposerTheme?,
) {
    /**
     * Apply this binding: update the model's UI visibility and theme override.
     */
    suspend fun apply() {
        model.updateState { state ->
            state.copy(
                ui = state.ui.copy(
                    hostInputFrameVisible = visible,
                    hostThemeOverride = when (theme) {
                        // A null theme writes null into the override, which clears any earlier
                        // override instead of leaving it in place.
                        PluginComposerTheme.LIGHT -> InputAreaThemeOverride.Light
                        PluginComposerTheme.DARK -> InputAreaThemeOverride.Dark
                        null -> null
                    },
                ),
            )
        }
    }
}
