/*
 * Result of loading the multimodal model selection config for the agent profile; every variant
 * carries a config, so a caller can render one whatever the outcome.
 */
package com.elroren.feature.agent

import com.elroren.inputarea.MultimodalModelSelectConfig

internal sealed interface AgentProfileMultimodalLoadResult {
    val config: MultimodalModelSelectConfig

    data class Success(
        override val config: MultimodalModelSelectConfig,
    ) : AgentProfileMultimodalLoadResult

    /**
     * Also keeps the thrown error alongside the config.
     */
    data class Failure(
        override val config: MultimodalModelSelectConfig,
        val error: Throwable,
    ) : AgentProfileMultimodalLoadResult

    data class Stale(
        override val config: MultimodalModelSelectConfig,
    ) : AgentProfileMultimodalLoadResult

    data class InProgress(
        override val config: MultimodalModelSelectConfig,
    ) : AgentProfileMultimodalLoadResult
}
