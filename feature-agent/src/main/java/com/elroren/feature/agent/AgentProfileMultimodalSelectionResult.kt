/*
 * Sealed set of outcomes for choosing a multimodal model on an agent profile. Every case carries a
 * MultimodalModelSelectConfig, so callers can read config without matching the case. An exhaustive
 * when must handle all seven cases.
 */
package com.elroren.feature.agent

import com.elroren.inputarea.MultimodalModelSelectConfig
import com.elroren.inputarea.MultimodalModelSelectOption

internal sealed interface AgentProfileMultimodalSelectionResult {
    val config: MultimodalModelSelectConfig

    data class Success(
        override val config: MultimodalModelSelectConfig,
    ) : AgentProfileMultimodalSelectionResult

    data class InProgress(
        override val config: MultimodalModelSelectConfig,
    ) : AgentProfileMultimodalSelectionResult

    /**
     * Blocked is the only case that carries a String message.
     */
    data class Blocked(
        override val config: MultimodalModelSelectConfig,
        val message: String,
    ) : AgentProfileMultimodalSelectionResult

    data class Stale(
        override val config: MultimodalModelSelectConfig,
    ) : AgentProfileMultimodalSelectionResult

    data class Unchanged(
        override val config: MultimodalModelSelectConfig,
    ) : AgentProfileMultimodalSelectionResult

    /**
     * Locked carries the model option alongside the config.
     */
    data class Locked(
        override val config: MultimodalModelSelectConfig,
        val model: MultimodalModelSelectOption,
    ) : AgentProfileMultimodalSelectionResult

    /**
     * Failure keeps the thrown error itself rather than a message.
     */
    data class Failure(
        override val config: MultimodalModelSelectConfig,
        val error: Throwable,
    ) : AgentProfileMultimodalSelectionResult
}
