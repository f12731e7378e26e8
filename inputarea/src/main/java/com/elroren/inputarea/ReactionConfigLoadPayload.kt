/*
 * Pairs a ReactionConfig with an InputAreaModel in one immutable value.
 */
package com.elroren.inputarea

data class ReactionConfigLoadPayload(
    val config: ReactionConfig,
    val model: InputAreaModel,
)
