/*
 * Snapshot of a plugin runtime draft: its revision, phase, publish flag, panel count and optional
 * failure details.
 */
package com.elroren.feature.plugin.runtime

data class PluginRuntimeDraftUiState(
    val revision: Long,
    val phase: PluginRuntimeDraftPhase,
    val serverPublished: Boolean,
    val panelCount: Int,
    val failureTitle: String? = null,
    val failureMessage: String? = null,
    val canRetry: Boolean = false,
) {
    /**
     * True only for the four in-progress phases listed; any other phase counts as not running.
     */
    val running: Boolean
        get() = phase in setOf(
            PluginRuntimeDraftPhase.RESOLVING_SESSION,
            PluginRuntimeDraftPhase.PUBLISHING,
            PluginRuntimeDraftPhase.REFRESHING_RELEASE,
            PluginRuntimeDraftPhase.REPLACING_RUNTIME,
        )
}
