package com.elroren.inputarea

/**
 * Runtime state maintained by the model selector plugin.
 */
data class ModelSelectorState(
    val selectedModelId: String? = null,
    val selectedModelName: String = "",
    val selectedRatio: String = "",
)
