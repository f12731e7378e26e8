package com.elroren.inputarea

/**
 * State of a plugin mutation: idle, submitting, succeeded or failed.
 */
public sealed interface PluginMutationState {
    public data object Idle : PluginMutationState

    public data object Submitting : PluginMutationState

    public data object Succeeded : PluginMutationState

    /**
     * Carries the message and whether the mutation may be retried.
     */
    public data class Failed(
        val message: String,
        val retryable: Boolean,
    ) : PluginMutationState
}
