/*
 * Resolves the agent profile policy and builds product tracking reports for profile actions and
 * model selection. Profile actions become events sent through a reporter, while a model selection
 * becomes an action handed to a caller-supplied callback.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.AgentProfile
import com.elroren.domain.device.AgentProfilePolicy
import com.elroren.inputarea.MultimodalModelSelectChange
import com.elroren.inputarea.MultimodalModelSelectConfig

/**
 * A thin wrapper that passes its arguments unchanged to agentProfileEffectivePolicy.
 */
internal fun currentAgentProfilePolicy(
    profile: AgentProfile?,
    routeProjectId: String,
    profileFresh: Boolean,
    currentUserId: String,
): AgentProfilePolicy? =
    agentProfileEffectivePolicy(
        profile = profile,
        routeProjectId = routeProjectId,
        profileFresh = profileFresh,
        currentUserId = currentUserId,
    )

internal fun reportAgentProfileAction(
    profile: AgentProfile?,
    sessionId: String,
    routeProjectId: String,
    fromSource: String,
    reporter: AgentProfileProductTrackingReporter,
    action: AgentProfileProductTrackingAction,
) {
    // A null profile reports nothing.
    val safeProfile = profile ?: return
    // If no event can be built for this action, nothing is reported.
    val event = safeProfile.profileProductTrackingEvent(
        action = action,
        sessionId = sessionId,
        routeProjectId = routeProjectId,
        fromSource = fromSource,
    ) ?: return
    reporter.reportSafely(event)
}

internal fun reportAgentProfileModelSelection(
    config: MultimodalModelSelectConfig,
    change: MultimodalModelSelectChange,
    report: (AgentProfileProductTrackingAction) -> Unit,
) {
    // Looks up the capability first, then the model within it, and is null if either id is absent.
    val model = config.capabilities
        .firstOrNull { it.id == change.capabilityId }
        ?.models
        ?.firstOrNull { it.id == change.modelId }
    // Fallback order: non-blank model name, then model id, then the change's modelId, then a fixed
    // label; a missing model with modelId "x" yields "x".
    val safeModelName = model?.name
        ?.takeIf(String::isNotBlank)
        ?: model?.id?.takeIf(String::isNotBlank)
        ?: change.modelId.takeIf(String::isNotBlank)
        ?: "模型"
    report(AgentProfileProductTrackingAction(
        component = "model_select",
        componentTitle = safeModelName,
        modelType = "local_model",
    ))
}
