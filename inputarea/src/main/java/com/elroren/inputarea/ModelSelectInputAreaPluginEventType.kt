/*
 * Event names the model picker emits, each prefixed with its plugin id.
 */
package com.elroren.inputarea

object ModelSelectInputAreaPluginEventType {
    const val SettingsChanged = "${"model-select"}.settings-changed"
    const val MultimodalSettingsChanged = "${"model-select"}.multimodal-settings-changed"
}
