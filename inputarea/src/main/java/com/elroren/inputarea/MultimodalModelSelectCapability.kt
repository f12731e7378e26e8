/*
 * One capability with its selectable models; the current model, default model and banner are
 * optional and default to null.
 */
package com.elroren.inputarea

data class MultimodalModelSelectCapability(
    val id: String,
    val name: String,
    val models: List<MultimodalModelSelectOption>,
    val currentModel: String? = null,
    val defaultModel: String? = null,
    val banner: String? = null,
)
