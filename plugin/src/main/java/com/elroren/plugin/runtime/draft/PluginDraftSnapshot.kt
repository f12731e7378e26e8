/*
 * Immutable snapshot whose defaults describe an idle operation at revision zero with no failure;
 * the two computed flags derive only from state.
 */
package com.elroren.plugin.runtime.draft

/** State of one plugin draft operation. */
data class PluginDraftSnapshot(
    val state: PluginDraftState = PluginDraftState.IDLE,
    val revision: Long = 0,
    val operationGeneration: Long = 0,
    val accountGeneration: Long = 0,
    val draftRevision: String? = null,
    val serverPublished: Boolean = false,
    val failureStage: PluginDraftFailureStage? = null,
    val failureCode: String? = null,
    val failureDetail: String? = null,
    val releaseRevision: String? = null,
) {
    /**
     * True for the four in-progress states; IDLE, SUCCEEDED and FAILED are not running.
     */
    val running: Boolean
        get() = state in RunningStates

    /**
     * Only FAILED permits retry, so a SUCCEEDED operation cannot be retried.
     */
    val canRetry: Boolean
        get() = state == PluginDraftState.FAILED

    private companion object {
        val RunningStates: Set<PluginDraftState> = setOf(
            PluginDraftState.RESOLVING_SESSION,
            PluginDraftState.PUBLISHING,
            PluginDraftState.REFRESHING_RELEASE,
            PluginDraftState.REPLACING_RUNTIME,
        )
    }
}
