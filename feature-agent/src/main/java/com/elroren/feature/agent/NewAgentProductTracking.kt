/*
 * Builds product-tracking events for the new-agent creation flow and passes them to a report
 * function or reporter. The click helpers and the submission extensions all go through
 * newAgentProductTrackingEvent, which turns optional fields into a flat string map and drops null
 * or blank values. Result events combine each created or failed agent with base properties taken
 * from the submission type. The framework mappers supply the tracking strings for agent type and
 * framework.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.NewAgentFramework
import java.util.concurrent.CancellationException

/**
 * A reporter whose report ignores the event.
 */
internal val NoopNewAgentProductTrackingReporter = NewAgentProductTrackingReporter {}

/**
 * The path string is passed through unchanged, and the key is omitted when it is blank.
 */
internal fun reportNewAgentCreationPathClick(
    report: (NewAgentProductTrackingEvent) -> Unit,
    componentTitle: String,
    createPath: String
) {
    report(
        newAgentProductTrackingEvent(
            action = "click",
            component = "create_path_card",
            componentTitle = componentTitle,
            createPath = createPath
        )
    )
}

/**
 * Template clicks always carry create_path template, and the caller chooses the component the
 * click is attributed to.
 */
internal fun reportNewAgentTemplateClick(
    report: (NewAgentProductTrackingEvent) -> Unit,
    template: AgentTemplateOption,
    component: String,
    componentTitle: String
) {
    report(
        newAgentProductTrackingEvent(
            action = "click",
            component = component,
            componentTitle = componentTitle,
            createPath = "template",
            templateId = template.id,
            templateName = template.name
        )
    )
}

internal fun reportNewAgentFrameworkClick(
    report: (NewAgentProductTrackingEvent) -> Unit,
    framework: AgentFrameworkOption
) {
    // Agent type and framework both come from this one converted value, under create_path cloud.
    val domainFramework = framework.toNewAgentFramework()
    report(
        newAgentProductTrackingEvent(
            action = "click",
            component = "framework_card",
            componentTitle = framework.name,
            createPath = "cloud",
            agentType = domainFramework.trackingCloudAgentType(),
            framework = domainFramework.trackingFramework()
        )
    )
}

internal fun NewAgentProductTrackingReporter.reportSafely(
    event: NewAgentProductTrackingEvent
) {
    // Failures from the reporter are swallowed so they do not reach the caller.
    // CancellationException is rethrown so that coroutine cancellation still propagates.
    try {
        report(event)
    } catch (throwable: Throwable) {
        if (throwable is CancellationException) throw throwable
    }
}

internal fun newAgentProductTrackingEvent(
    action: String,
    component: String? = null,
    componentTitle: String? = null,
    createPath: String? = null,
    templateId: String? = null,
    templateName: String? = null,
    agentType: String? = null,
    framework: String? = null,
    selectedAgentCount: Int? = null,
    agentId: String? = null,
    failStage: String? = null
): NewAgentProductTrackingEvent =
    NewAgentProductTrackingEvent(
        properties = buildMap {
            // action is the only key that is always present. Each string field is added only when
            // it is non-null and not blank, so an empty or whitespace value adds no key.
            put("action", action)
            component?.takeIf { it.isNotBlank() }?.let {
                put("component", it)
            }
            componentTitle?.takeIf { it.isNotBlank() }?.let {
                put("component_title", it)
            }
            createPath?.takeIf { it.isNotBlank() }?.let {
                put("create_path", it)
            }
            templateId?.takeIf { it.isNotBlank() }?.let {
                put("template_id", it)
            }
            templateName?.takeIf { it.isNotBlank() }?.let {
                put("template_name", it)
            }
            agentType?.takeIf { it.isNotBlank() }?.let {
                put("agent_type", it)
            }
            framework?.takeIf { it.isNotBlank() }?.let {
                put("framework", it)
            }
            // The count has no blank check: 0 is kept as "0", and 3 becomes "3".
            selectedAgentCount?.let {
                put("selected_agent_count", it.toString())
            }
            agentId?.takeIf { it.isNotBlank() }?.let {
                put("agent_id", it)
            }
            failStage?.takeIf { it.isNotBlank() }?.let {
                put("fail_stage", it)
            }
        }
    )

/**
 * Success maps each agent to a create_success event at its list index. Failure emits the successes
 * first, then one event per failed agent, create_timeout or create_fail, carrying the outcome's
 * fail stage.
 */
internal fun NewAgentCreationSubmission.trackingResultEvents(
    outcome: AgentCreationOutcome
): List<NewAgentProductTrackingEvent> =
    when (outcome) {
        is AgentCreationOutcome.Success -> outcome.agents.mapIndexed { index, agent ->
            newAgentResultTrackingEvent(
                action = "create_success",
                agentId = agent.id,
                failStage = null,
                base = trackingBaseProperties(agentIndex = index, agentName = agent.name)
            )
        }

        is AgentCreationOutcome.Failure -> buildList {
            // With two successes and one failure, the indices run 0 and 1 for the successes and 2
            // for the failed agent. For Local submissions, the index is the fallback for finding
            // the agent's framework.
            outcome.successfulAgents.forEachIndexed { index, agent ->
                add(
                    newAgentResultTrackingEvent(
                        action = "create_success",
                        agentId = agent.id,
                        failStage = null,
                        base = trackingBaseProperties(agentIndex = index, agentName = agent.name)
                    )
                )
            }
            // Failed agents are indexed after the successful ones.
            outcome.failedAgents.forEachIndexed { failureIndex, failedAgent ->
                add(
                    newAgentResultTrackingEvent(
                        action = if (failedAgent.timedOut) {
                            "create_timeout"
                        } else {
                            "create_fail"
                        },
                        agentId = failedAgent.agent.id,
                        failStage = outcome.failStage.trackingValue,
                        base = trackingBaseProperties(
                            agentIndex = outcome.successfulAgents.size + failureIndex,
                            agentName = failedAgent.agent.name
                        )
                    )
                )
            }
            // Report a single failure when no agent got far enough to be listed.
            if (outcome.successfulAgents.isEmpty() && outcome.failedAgents.isEmpty()) {
                // This event has no agent_id, and its base properties are built with index 0 and
                // no name.
                add(
                    newAgentResultTrackingEvent(
                        action = "create_fail",
                        agentId = null,
                        failStage = outcome.failStage.trackingValue,
                        base = trackingBaseProperties(agentIndex = 0, agentName = null)
                    )
                )
            }
        }
    }

/**
 * Base properties use index 0 and no agent name. For Local, the framework is dropped and
 * selected_agent_count comes from requestedCount, and the component title differs from the other
 * submission types.
 */
internal fun NewAgentCreationSubmission.submitTrackingEvent(): NewAgentProductTrackingEvent {
    val base = trackingBaseProperties(agentIndex = 0, agentName = null)
    val isLocal = this is NewAgentCreationSubmission.Local
    return newAgentProductTrackingEvent(
        action = "submit",
        component = "create_button",
        componentTitle = if (isLocal) {
            "接入 Agent"
        } else {
            "创建 Agent"
        },
        createPath = base.createPath,
        templateId = base.templateId,
        templateName = base.templateName,
        agentType = base.agentType,
        framework = if (isLocal) null else base.framework,
        selectedAgentCount = (this as? NewAgentCreationSubmission.Local)?.requestedCount
    )
}

/**
 * Picks create_path, agent_type and, where available, template or framework fields from the
 * submission type. agentIndex and agentName only matter for Local.
 */
private fun NewAgentCreationSubmission.trackingBaseProperties(
    agentIndex: Int,
    agentName: String?
): NewAgentTrackingBase =
    when (this) {
        is NewAgentCreationSubmission.Template -> NewAgentTrackingBase(
            createPath = "template",
            templateId = templateId,
            templateName = if (templateId.isBlank()) {
                "从空白创建"
            } else {
                // This applies only when templateId is non-blank. A blank id gets a fixed title
                // instead, and the blank id itself is then omitted from the map.
                templateName
            },
            agentType = "managed_agent"
        )

        is NewAgentCreationSubmission.Cloud -> NewAgentTrackingBase(
            createPath = "cloud",
            agentType = framework.trackingCloudAgentType(),
            framework = framework.trackingFramework()
        )

        is NewAgentCreationSubmission.Local -> {
            // Match by name first, then fall back to the position in the list.
            val localAgent = agents.firstOrNull { it.name == agentName }
                ?: agents.getOrNull(agentIndex)
            // If neither the name nor the index matches, framework is null and its key is omitted.
            // Duplicate names resolve to the first agent with that name.
            NewAgentTrackingBase(
                createPath = "local",
                agentType = "local_agent",
                framework = localAgent?.framework?.trackingFramework()
            )
        }
    }

/**
 * Result events never set component or component_title.
 */
private fun newAgentResultTrackingEvent(
    action: String,
    agentId: String?,
    failStage: String?,
    base: NewAgentTrackingBase
): NewAgentProductTrackingEvent =
    newAgentProductTrackingEvent(
        action = action,
        createPath = base.createPath,
        templateId = base.templateId,
        templateName = base.templateName,
        agentType = base.agentType,
        framework = base.framework,
        agentId = agentId,
        failStage = failStage
    )

/**
 * The when has no else branch, so every new framework value needs a mapping here and in
 * trackingCloudAgentType.
 */
internal fun NewAgentFramework.trackingFramework(): String =
    when (this) {
        NewAgentFramework.CozeClaw -> "coze_agent"
        NewAgentFramework.ClaudeCode -> "claude_code"
        NewAgentFramework.Codex -> "codex_cli"
        NewAgentFramework.OpenClaw -> "openclaw"
        NewAgentFramework.Hermes -> "hermes"
    }

/**
 * Each value is the trackingFramework string with a cloud_ prefix; for example, Codex gives
 * codex_cli and cloud_codex_cli.
 */
internal fun NewAgentFramework.trackingCloudAgentType(): String =
    when (this) {
        NewAgentFramework.CozeClaw -> "cloud_coze_agent"
        NewAgentFramework.ClaudeCode -> "cloud_claude_code"
        NewAgentFramework.Codex -> "cloud_codex_cli"
        NewAgentFramework.OpenClaw -> "cloud_openclaw"
        NewAgentFramework.Hermes -> "cloud_hermes"
    }
