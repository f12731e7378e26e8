package com.elroren.inputarea

/**
 * Model and ratio settings chosen in the model selector.
 */
data class ModelSelectorSettingsChangedPayload(
    val model: String,
    val ratio: String,
    val modelOption: ModelOption? = null,
)
