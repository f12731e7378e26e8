/*
 * Runs new-agent creation through a shared creation ViewModel. It remembers the last accepted
 * submission so that a failure can be retried or the result closed. `submit` hands the ViewModel a
 * set of operation lambdas: creating agents, polling statuses, resolving each agent's main session
 * and post-processing the created agents. The later calls (`retry`, `consumeSuccess`,
 * `closeResult`) read the ViewModel's current outcome and clear `latestSubmission` once a result
 * has been consumed.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.CreatedAgent
import java.util.concurrent.CancellationException

/** 新建 Agent 的领域创建服务；所有 UI 状态都委托给共享的创建 ViewModel。 */
class NewAgentCreationCoordinator(
    private val viewModel: AgentCreationViewModel,
    internal val actor: NewAgentCreationActor,
    private val initializeCloudExecutionEnvironment: suspend (String) -> Result<Unit> = { Result.success(Unit) },
    private val technicalReporter: AgentTechnicalReporter = AgentTechnicalReporter.None,
) {
    // Set only when the ViewModel accepts a submission. Cleared when a success or partial result
    // is consumed, after which `retry` has nothing to replay.
    private var latestSubmission: NewAgentCreationSubmission? = null

    fun submit(submission: NewAgentCreationSubmission): Boolean {
        // The lambdas capture this `submission`, so a later retry re-runs exactly the same
        // request.
        val accepted = viewModel.submit(
            request = submission.request,
            operations = AgentCreationOperations(
                createAgents = { createAgents(submission) },
                getStatuses = actor::getCreationStatuses,
                refreshConversations = actor::refreshConversations,
                getMainSessionId = { agent ->
                    val resolved = actor.getMainSessionId(agent)
                    val conversationId = resolved.getOrNull()
                    if (conversationId != null && submission !is NewAgentCreationSubmission.Local) {
                        // Initialization failures are reported; thrown errors are reported and rethrown.
                        try {
                            // This returns a `Result`. A failed result is only reported by
                            // `onFailure`, and session resolution still goes on. A thrown error is
                            // reported and rethrown. Local submissions skip this step entirely.
                            initializeCloudExecutionEnvironment(conversationId)
                        } catch (error: CancellationException) {
                            // Cancellation is rethrown without being reported, so a cancelled
                            // coroutine is not logged as an initialization error.
                            throw error
                        } catch (error: Throwable) {
                            technicalReporter.reportSafely(
                                operation = AgentTechnicalOperation.CloudEnvironmentInitialize,
                                error = error,
                                agentId = agent.id,
                            )
                            // A thrown error ends this operation. `mapCatching(::checkNotNull)`
                            // below also turns a null session id into a failed `Result`, because
                            // it catches the `IllegalStateException` that `checkNotNull` throws.
                            throw error
                        }.onFailure { error ->
                            technicalReporter.reportSafely(
                                operation = AgentTechnicalOperation.CloudEnvironmentInitialize,
                                error = error,
                                agentId = agent.id,
                            )
                        }
                    }
                    resolved.mapCatching(::checkNotNull)
                },
                onMainSessionResolveFailure = { agent, error ->
                    technicalReporter.reportSafely(
                        operation = AgentTechnicalOperation.MainSessionResolve,
                        error = error,
                        agentId = agent.id,
                    )
                },
                postProcessAgents = { agents ->
                    val firstMessage = when (submission) {
                        is NewAgentCreationSubmission.Template ->
                            submission.description
                        is NewAgentCreationSubmission.Cloud ->
                            submission.description
                        is NewAgentCreationSubmission.Local -> null
                    }
                    if (submission !is NewAgentCreationSubmission.Local) {
                        // Only Template and Cloud agents are post-processed, each with the
                        // submission's description as the first message. Local agents are left as
                        // created.
                        agents.forEach { agent ->
                            actor.postProcessCreatedAgent(agent, firstMessage)
                        }
                    }
                },
            ),
        )
        // A rejected submission leaves the previous one in place.
        if (accepted) latestSubmission = submission
        return accepted
    }

    // Succeeds only if the ViewModel dismisses the failure for this task id.
    fun returnToEdit(taskId: Long): Boolean = viewModel.dismissFailure(taskId)

    fun retry(taskId: Long): Boolean {
        // Retrying is allowed only while the current outcome is a failure.
        val failure = viewModel.state.value.outcome as? AgentCreationOutcome.Failure ?: return false
        // Agents already created must not be created again by a retry.
        if (failure.successfulAgents.isNotEmpty()) return false
        // There is nothing to replay once a result has been consumed.
        val submission = latestSubmission ?: return false
        // Nothing is resubmitted unless this task's failure was dismissed first.
        if (!viewModel.dismissFailure(taskId)) return false
        return submit(submission)
    }

    // Returns the submission currently being tracked, or null after a result was consumed.
    fun trackingSubmission(): NewAgentCreationSubmission? = latestSubmission

    fun consumeSuccess(taskId: Long): AgentCreationResultTarget? {
        // Null when the ViewModel has no success to consume for this task id.
        val success = viewModel.consumeSuccess(taskId) ?: return null
        latestSubmission = null
        return agentCreationResultTarget(success)
    }

    // A success opens its target. A partial failure, where some agents were created, opens Home. A
    // failure with nothing created goes back to editing. In each case the call is ignored if the
    // ViewModel rejects this task id.
    fun closeResult(taskId: Long): NewAgentCreationCloseResult {
        return when (val outcome = viewModel.state.value.outcome) {
            is AgentCreationOutcome.Success -> {
                if (viewModel.consumeResult(taskId) == null) return NewAgentCreationCloseResult.Ignored
                latestSubmission = null
                NewAgentCreationCloseResult.Open(agentCreationResultTarget(outcome))
            }
            is AgentCreationOutcome.Failure -> {
                if (outcome.successfulAgents.isNotEmpty()) {
                    if (viewModel.consumeResult(taskId) == null) return NewAgentCreationCloseResult.Ignored
                    latestSubmission = null
                    NewAgentCreationCloseResult.Open(AgentCreationResultTarget.Home)
                } else {
                    if (returnToEdit(taskId)) {
                        NewAgentCreationCloseResult.NavigateBack
                    } else NewAgentCreationCloseResult.Ignored
                }
            }
            // With no outcome yet, closing does nothing.
            null -> NewAgentCreationCloseResult.Ignored
        }
    }

    // Template and Cloud each create one agent, which is wrapped in a list. This gives the
    // ViewModel the same list shape that Local creation returns.
    private suspend fun createAgents(
        submission: NewAgentCreationSubmission,
    ): Result<List<CreatedAgent>> = when (submission) {
        is NewAgentCreationSubmission.Template -> actor.createTemplateAgent(
            name = submission.name,
            templateId = submission.templateId,
            description = submission.description,
            driveBinding = submission.driveBinding,
            extensions = submission.extensions,
        ).map(::listOf)
        is NewAgentCreationSubmission.Cloud -> actor.createCloudAgent(
            name = submission.name,
            framework = submission.framework,
            description = submission.description,
            driveBinding = submission.driveBinding,
            extensions = submission.extensions,
        ).map(::listOf)
        is NewAgentCreationSubmission.Local -> actor.createLocalAgents(
            pairCode = submission.pairCode,
            agents = submission.agents,
            targetDeviceId = submission.targetDeviceId,
        )
    }
}
