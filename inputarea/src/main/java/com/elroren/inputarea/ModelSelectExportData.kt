/*
 * Holds one exported model selection: the auto flag, the optional current model, fallback and
 * banner, and the builtin and custom option lists.
 */
package com.elroren.inputarea

data class ModelSelectExportData(
    val pluginId: String = "model-select",
    val enableAuto: Boolean,
    val currentModel: String? = null,
    val autoFallback: Boolean? = null,
    val modelListBanner: String? = null,
    val builtinModels: List<ModelSelectOption>,
    val customModels: List<ModelSelectOption>,
)
