package com.elroren.inputarea

/**
 * Host-provided model selector context and action callbacks.
 */
data class ModelSelectorPluginOptions(
    val getSessionId: (() -> String)? = null,
    val getModels: () -> List<ModelOption> = { emptyList() },
    val getRatios: () -> List<ModelRatioOption> = { emptyList() },
    val isConversationRunning: () -> Boolean = { false },
    val onLockedModelClick: (ModelOption) -> Unit = {},
    val trackLockedModelShow: (ModelOption) -> Unit = {},
)
