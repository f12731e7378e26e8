/*
 * Holds the picker's open flag and its configs; the default config is normalized.
 */
package com.elroren.inputarea

data class ModelSelectPluginState(
    val open: Boolean = false,
    val config: ModelSelectConfig = createDefaultModelSelectConfig().normalized(),
    val multimodalConfig: MultimodalModelSelectConfig = MultimodalModelSelectConfig()
)
