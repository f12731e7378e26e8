/*
 * Carries a thrown error together with its phase and the input-area model.
 */
package com.elroren.inputarea

data class ReactionPluginErrorPayload(
    val error: Throwable,
    val phase: ReactionErrorPhase,
    val model: InputAreaModel,
)
