/*
 * String event names for the model selector's open, model-change and settings-change events.
 */
package com.elroren.inputarea

object MODEL_SELECTOR_EVENT {
    const val Open = "model-selector.open"
    const val ModelChanged = "model-selector.model-changed"
    const val SettingsChanged = "model-selector.settings-changed"
}
