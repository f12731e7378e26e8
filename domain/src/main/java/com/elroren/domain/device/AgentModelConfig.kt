/*
 * Model options with an auto-fallback flag and an optional banner, which defaults to null.
 */
package com.elroren.domain.device

data class AgentModelConfig(
    val models: List<AgentModelOption>,
    val autoFallback: Boolean,
    val modelListBanner: String? = null,
) {
    /**
     * The first option flagged selected, else the first option; null only when models is empty.
     */
    val selectedModel: AgentModelOption?
        get() = models.firstOrNull { it.selected } ?: models.firstOrNull()
}
