/*
 * Builds the "claw_profile_action" analytics event from an AgentProfile and sends it through a
 * reporter without letting reporting errors escape. profileProductTrackingEvent gathers the action
 * fields, ids and source into a string map, then adds values derived by the private helpers below.
 * The framework normalization is used twice: as the framework property, and to pick the agent type
 * for cloud deployments. reportSafely wraps any reporter call, and the no-op reporter drops every
 * event.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.AgentProfile
import com.elroren.domain.device.AgentProfileDeployType
import com.elroren.domain.device.AgentProfileStatus
import java.util.concurrent.CancellationException

/**
 * Drops every event, for callers that need a reporter but have nothing to send to.
 */
val NoopAgentProfileProductTrackingReporter = AgentProfileProductTrackingReporter { _ -> }

// Tracking failures are swallowed; only cancellation is propagated.
fun AgentProfileProductTrackingReporter.reportSafely(event: AgentProfileProductTrackingEvent) {
    runCatching {
        report(event)
    }.onFailure { error ->
        if (error is CancellationException) {
            // Rethrowing means a cancelled coroutine stops here instead of running on as if
            // reporting had failed quietly.
            throw error
        }
    }
}

fun AgentProfile.profileProductTrackingEvent(
    action: AgentProfileProductTrackingAction,
    sessionId: String,
    routeProjectId: String,
    fromSource: String,
): AgentProfileProductTrackingEvent {
    // Optional keys (component_title, model_type, framework) are left out when absent, never
    // written as empty strings.
    val properties = buildMap {
        put("action", action.action)
        put("component", action.component)
        action.componentTitle?.let { put("component_title", it) }
        put("claw_id", id)
        put("session_id", sessionId)
        put("project_id", routeProjectId)
        action.modelType?.let { put("model_type", it) }
        put("from_source", fromSource)
        put("agent_type", trackingAgentType(this@profileProductTrackingEvent))
        // Framework is only added when trackingFramework recognizes it; an unknown value leaves
        // the key out.
        trackingFramework(this@profileProductTrackingEvent)?.let { put("framework", it) }
        put("agent_status", trackingValue(status))
    }
    return AgentProfileProductTrackingEvent(
        name = "claw_profile_action",
        properties = properties,
    )
}

private fun trackingAgentType(profile: AgentProfile): String {
    return when (profile.deployType) {
        AgentProfileDeployType.Local -> "local_agent"
        AgentProfileDeployType.Managed -> "managed_agent"
        // Only Cloud depends on the framework; for example, framework " OpenClaw " normalizes to
        // "openclaw" and gives "cloud_openclaw", while an unrecognized framework gives "unknown".
        AgentProfileDeployType.Cloud -> when (trackingFramework(profile)) {
            AGENT_FRAMEWORK_OPENCLAW_TRACKING -> "cloud_openclaw"
            AGENT_FRAMEWORK_COZE_AGENT_TRACKING -> "cloud_coze_agent"
            AGENT_FRAMEWORK_CODEX_TRACKING -> "cloud_codex_cli"
            AGENT_FRAMEWORK_HERMES_TRACKING -> "cloud_hermes"
            AGENT_FRAMEWORK_CLAUDE_CODE_TRACKING -> "cloud_claude_code"
            else -> "unknown"
        }
    }
}

// Normalizes enum names, numeric codes and aliases of the framework to one tracking value.
internal fun trackingFramework(profile: AgentProfile): String? {
    // A blank framework counts as coze_agent, the same as code "0". Trimming and lowercasing make
    // "Claude-Code" map to claude_code.
    return when (profile.framework.trim().lowercase()) {
        "",
        "0",
        "agentframeworkcozeclaw",
        "coze_agent",
        "coze-agent",
        "coze-claw" -> AGENT_FRAMEWORK_COZE_AGENT_TRACKING
        "1",
        "agentframeworkclaudecode",
        "claude-code",
        "claude_code" -> AGENT_FRAMEWORK_CLAUDE_CODE_TRACKING
        "2",
        "agentframeworkcodex",
        "codex-cli",
        "codex_cli" -> AGENT_FRAMEWORK_CODEX_TRACKING
        "3",
        "agentframeworkopenclaw",
        "openclaw" -> AGENT_FRAMEWORK_OPENCLAW_TRACKING
        "4",
        "agentframeworkhermes",
        "hermes" -> AGENT_FRAMEWORK_HERMES_TRACKING
        else -> null
    }
}

/**
 * Status goes out as a numeric string; for example, Busy becomes "2". The when has no else, so a
 * new status value will not compile until it gets a code here.
 */
private fun trackingValue(status: AgentProfileStatus): String = when (status) {
    AgentProfileStatus.Offline -> "0"
    AgentProfileStatus.Online -> "1"
    AgentProfileStatus.Busy -> "2"
    AgentProfileStatus.Starting -> "3"
    AgentProfileStatus.Error -> "4"
}

/**
 * These values are written as the framework property and also compared in trackingAgentType, so
 * changing one changes both outputs.
 */
private const val AGENT_FRAMEWORK_COZE_AGENT_TRACKING = "coze_agent"
private const val AGENT_FRAMEWORK_CLAUDE_CODE_TRACKING = "claude_code"
private const val AGENT_FRAMEWORK_CODEX_TRACKING = "codex_cli"
private const val AGENT_FRAMEWORK_OPENCLAW_TRACKING = "openclaw"
private const val AGENT_FRAMEWORK_HERMES_TRACKING = "hermes"
