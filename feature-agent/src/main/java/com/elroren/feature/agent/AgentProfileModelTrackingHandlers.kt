/*
 * Builds the tracking callbacks for the agent profile's model picker. Entry and dropdown shows and
 * clicks become AgentProfileProductTrackingAction values, locked ordinary models go to
 * subscription reporting, and locked multimodal models go through
 * handleAgentMultimodalModelAccess. The handler object is remembered per agentId and
 * expectedGeneration, and each callback parameter is read through rememberUpdatedState so the kept
 * handlers call the newest lambdas. Every locked-model handler first drops events whose current
 * account generation differs from expectedGeneration, and show_entrance fires at most once per
 * model id for a given agent and generation.
 */
package com.elroren.feature.agent

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.inputarea.ModelSelectTrackingHandlers

/**
 * Must run inside composition, and recompositions return the same ModelSelectTrackingHandlers
 * instance until agentId or expectedGeneration changes; onProductTracking defaults to a no-op, so
 * it is the only callback that can be left out.
 */
@Composable
fun rememberAgentProfileModelTrackingHandlers(
    agentId: String,
    expectedGeneration: Long,
    accountGenerationProvider: () -> Long,
    agentSubscriptionReporter: AgentSubscriptionReporter,
    onTrackMultimodalModelAccess: (AgentMultimodalModelAccessTracking) -> Unit,
    onOpenUpgradeDialog: (UpgradeDialogRequest) -> Unit,
    onDiagnosticLog: (String) -> Unit,
    onProductTracking: (AgentProfileProductTrackingAction) -> Unit = {},
): ModelSelectTrackingHandlers {
    // Without these updated-state wrappers, the lambdas built inside remember would keep calling
    // the callbacks from the first composition; with them, a new reporter or callback passed on
    // recomposition takes effect without rebuilding the handlers.
    val currentAccountGenerationProvider by rememberUpdatedState(accountGenerationProvider)
    val currentOnTrackMultimodalModelAccess by rememberUpdatedState(onTrackMultimodalModelAccess)
    val currentOnOpenUpgradeDialog by rememberUpdatedState(onOpenUpgradeDialog)
    val currentOnDiagnosticLog by rememberUpdatedState(onDiagnosticLog)
    val currentAgentSubscriptionReporter by rememberUpdatedState(agentSubscriptionReporter)
    val currentOnProductTracking by rememberUpdatedState(onProductTracking)
    // Model ids whose entrance exposure has already been reported for this agent and generation.
    val reportedModelIds = remember(agentId, expectedGeneration) { mutableSetOf<String>() }
    // Keyed the same as reportedModelIds, so a new agent or generation gets fresh handlers bound
    // to a fresh, empty set; expectedGeneration is captured directly, which stays correct because
    // a change to it rebuilds this object.
    return remember(agentId, expectedGeneration) {
        // In onModelClick, a blank name falls back to the model id, then to a fixed label when
        // both are blank.
        ModelSelectTrackingHandlers(
            onTriggerShow = {
                currentOnProductTracking(
                    AgentProfileProductTrackingAction(
                        action = "show",
                        component = "model_select_entry"
                    )
                )
            },
            onTriggerClick = {
                currentOnProductTracking(
                    AgentProfileProductTrackingAction(
                        component = "model_select_entry"
                    )
                )
            },
            onDropdownShow = { context ->
                currentOnProductTracking(
                    AgentProfileProductTrackingAction(
                        action = "show",
                        component = "model_select",
                        componentTitle = context.triggerLabel
                    )
                )
            },
            onModelClick = { context ->
                val modelName = context.model.name.ifBlank { context.model.id }.ifBlank {
                    "\u6a21\u578b"
                }
                currentOnProductTracking(
                    AgentProfileProductTrackingAction(
                        component = "model_select",
                        componentTitle = modelName,
                        modelType = context.modelType.wireValue
                    )
                )
            },
            onInaccessibleModelShow = { context ->
                if (currentAccountGenerationProvider() != expectedGeneration) {
                    // Leaves only this lambda; for example, handlers built for generation 3 ignore
                    // events once the provider reports 4, until a recomposition with generation 4
                    // replaces them.
                    return@ModelSelectTrackingHandlers
                }
                if (reportedModelIds.add(context.model.id)) {
                    // add returns false for an id already in the set, so a second show of the same
                    // model is not reported again.
                    currentAgentSubscriptionReporter.safeReport(
                        buildAgentProModelSubscriptionEvent("show_entrance", context),
                    )
                }
            },
            onInaccessibleModelClick = { context ->
                if (currentAccountGenerationProvider() != expectedGeneration) {
                    // Unlike the show handler, clicks are not deduplicated, so each click on a
                    // locked model reports click_entrance.
                    return@ModelSelectTrackingHandlers
                }
                currentAgentSubscriptionReporter.safeReport(
                    buildAgentProModelSubscriptionEvent("click_entrance", context),
                )
            },
            onInaccessibleMultimodalModelShow = { context ->
                if (currentAccountGenerationProvider() != expectedGeneration) {
                    // Errors passed to onTrackingFailure become a diagnostic string tagged show
                    // plus the error's simple class name, which prints as null for anonymous
                    // classes.
                    return@ModelSelectTrackingHandlers
                }
                handleAgentMultimodalModelAccess(
                    action = AgentMultimodalModelAccessTrackingAction.Show,
                    model = context.model,
                    onTrack = currentOnTrackMultimodalModelAccess,
                    onOpenUpgradeDialog = currentOnOpenUpgradeDialog,
                    onTrackingFailure = { error ->
                        reportAgentMultimodalDiagnostic(
                            currentOnDiagnosticLog,
                            "agent_multimodal_access_tracking_failed:show:${error::class.simpleName}"
                        )
                    },
                )
            },
            onInaccessibleMultimodalModelClick = { context ->
                if (currentAccountGenerationProvider() != expectedGeneration) {
                    // Mirrors the show handler, differing only in the Click action and the click
                    // tag in the diagnostic string.
                    return@ModelSelectTrackingHandlers
                }
                handleAgentMultimodalModelAccess(
                    action = AgentMultimodalModelAccessTrackingAction.Click,
                    model = context.model,
                    onTrack = currentOnTrackMultimodalModelAccess,
                    onOpenUpgradeDialog = currentOnOpenUpgradeDialog,
                    onTrackingFailure = { error ->
                        reportAgentMultimodalDiagnostic(
                            currentOnDiagnosticLog,
                            "agent_multimodal_access_tracking_failed:click:${error::class.simpleName}"
                        )
                    },
                )
            },
        )
    }
}
