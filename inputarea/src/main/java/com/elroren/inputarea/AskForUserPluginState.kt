/*
 * Immutable snapshot of the question index, drafts keyed by string, mutation status and active
 * request.
 */
package com.elroren.inputarea

data class AskForUserPluginState(
    val currentIndex: Int = 0,
    val drafts: Map<String, AskAnswerDraft> = emptyMap(),
    val mutation: PluginMutationState = PluginMutationState.Idle,
    val request: AskForUserRequest? = null,
)
