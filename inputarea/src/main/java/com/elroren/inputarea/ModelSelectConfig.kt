package com.elroren.inputarea

/**
 * Configuration for the model picker.
 *
 * @property enableAuto Whether the "Auto" option is enabled.
 * @property currentModel The id of the currently selected model, or `null`.
 * @property autoFallback Optional auto-fallback flag.
 * @property modelListBanner Optional banner text for the model list.
 * @property builtinModels Built-in models.
 * @property customModels Custom models.
 */
data class ModelSelectConfig(
  val enableAuto: Boolean = true,
  val currentModel: String? = null,
  val autoFallback: Boolean? = null,
  val modelListBanner: String? = null,
  val builtinModels: List<ModelSelectOption> = emptyList(),
  val customModels: List<ModelSelectOption> = emptyList(),
  )
