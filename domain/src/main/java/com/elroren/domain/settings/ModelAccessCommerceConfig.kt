/*
 * Holds optional user level names keyed by integer and access dialog settings keyed by model id.
 */
package com.elroren.domain.settings

/**
 * Commerce-related config for model access.
 */
data class ModelAccessCommerceConfig(
    val userLevelNames: Map<Int, String>? = null,
    val dialogs: Map<String, ModelAccessDialogConfig> = emptyMap()
) {
    /**
     * Returns null when modelId has no entry, which is always the case with the default empty map.
     */
    fun dialogFor(modelId: String): ModelAccessDialogConfig? = dialogs[modelId]
}
