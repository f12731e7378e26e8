/*
 * Bundles the clicked option with its model type and trigger label.
 */
package com.elroren.inputarea

data class ModelSelectModelClickContext(
    val model: ModelSelectOption,
    val modelType: ModelSelectModelType,
    val triggerLabel: String,
)
