/*
 * Reports failures from agent operations to an AgentTechnicalReporter, while letting coroutine
 * cancellation pass through unreported. Every path ends in reportSafely, which builds an
 * AgentTechnicalFailure and ignores any exception the reporter itself throws.
 * runAgentTechnicalOperation is the shared core for Result-returning blocks: thrown errors become
 * failures, and failures are reported once before the Result is returned. The named wrappers only
 * fix the operation tag and context fields.
 */
package com.elroren.feature.agent

import java.util.concurrent.CancellationException

/**
 * Callers without agent or skill context leave the empty-string and null defaults in the reported
 * failure.
 */
fun AgentTechnicalReporter.reportSafely(
    operation: AgentTechnicalOperation,
    error: Throwable,
    agentId: String = "",
    skillId: String = "",
    enabled: Boolean? = null
) {
    // runCatching discards whatever report throws, so a broken reporter cannot hide or replace the
    // error being handled.
    runCatching {
        report(
            AgentTechnicalFailure(
                operation = operation,
                error = error,
                agentId = agentId,
                skillId = skillId,
                enabled = enabled
            )
        )
    }
}

suspend fun copyNewAgentDesktopDownloadUrlWithDiagnostics(
    reporter: AgentTechnicalReporter,
    copy: suspend () -> Unit
) {
    try {
        copy()
    } catch (exception: CancellationException) {
        // Cancellation is caught first and rethrown so cancelled coroutines are never reported as
        // technical failures.
        throw exception
    } catch (error: Throwable) {
        reporter.reportSafely(
            operation = AgentTechnicalOperation.DesktopDownloadUrlCopy,
            error = error
        )
        // Rethrowing after reporting keeps the failure visible to the caller, so this helper only
        // adds diagnostics.
        throw error
    }
}

suspend fun <T> runAgentTechnicalOperation(
    operation: AgentTechnicalOperation,
    reporter: AgentTechnicalReporter,
    agentId: String = "",
    skillId: String = "",
    enabled: Boolean? = null,
    block: suspend () -> Result<T>
): Result<T> {
    return try {
        block()
    } catch (exception: CancellationException) {
        throw exception
    } catch (error: Throwable) {
        // A thrown error becomes a failed Result, so thrown and returned errors reach onFailure in
        // the same shape.
        Result.failure(error)
    }.onFailure { error ->
        if (error is CancellationException) {
            throw error
        }
        reporter.reportSafely(
            operation = operation,
            error = error,
            agentId = agentId,
            skillId = skillId,
            enabled = enabled
        )
    }
}

suspend fun saveAgentQrCodeWithDiagnostics(
    agentId: String,
    reporter: AgentTechnicalReporter,
    encodeAndSave: suspend () -> Result<Unit>
): Result<Unit> {
    return runAgentTechnicalOperation(
        operation = AgentTechnicalOperation.QrCodeSave,
        reporter = reporter,
        agentId = agentId,
        block = encodeAndSave
    )
}

suspend fun updateAgentProfileWithDiagnostics(
    operation: AgentTechnicalOperation,
    agentId: String,
    reporter: AgentTechnicalReporter,
    update: suspend () -> AgentProfileEditSubmission
): AgentProfileEditSubmission {
    return try {
        update()
    } catch (exception: CancellationException) {
        throw exception
    } catch (error: Throwable) {
        // Thrown errors are wrapped as Failure, and a Failure returned by update is reported in
        // the same way below.
        AgentProfileEditSubmission.Failure(error)
    }.also { submission ->
        if (submission is AgentProfileEditSubmission.Failure) {
            // Profile edits report only the agent id, so skillId and enabled keep their defaults.
            reporter.reportSafely(
                operation = operation,
                error = submission.error,
                agentId = agentId
            )
        }
    }
}

suspend fun <T> loadAgentModelCatalogWithDiagnostics(
    agentId: String,
    reporter: AgentTechnicalReporter,
    load: suspend () -> Result<T>
): Result<T> {
    return runAgentTechnicalOperation(
        operation = AgentTechnicalOperation.ModelCatalogLoad,
        reporter = reporter,
        agentId = agentId,
        block = load
    )
}

suspend fun <T> selectAgentModelWithDiagnostics(
    agentId: String,
    reporter: AgentTechnicalReporter,
    select: suspend () -> Result<T>
): Result<T> {
    return runAgentTechnicalOperation(
        operation = AgentTechnicalOperation.ModelSelect,
        reporter = reporter,
        agentId = agentId,
        block = select
    )
}

suspend fun <T> updateAgentAvatarWithDiagnostics(
    agentId: String,
    reporter: AgentTechnicalReporter,
    update: suspend () -> Result<T>
): Result<T> {
    return runAgentTechnicalOperation(
        operation = AgentTechnicalOperation.AvatarUpdate,
        reporter = reporter,
        agentId = agentId,
        block = update
    )
}

suspend fun <T> setAgentSkillEnabledWithDiagnostics(
    agentId: String,
    skillId: String,
    enabled: Boolean,
    reporter: AgentTechnicalReporter,
    update: suspend () -> Result<T>
): Result<T> {
    // This is the only wrapper that passes skillId and enabled, so skill-switch failures record
    // the skill and the requested state.
    return runAgentTechnicalOperation(
        operation = AgentTechnicalOperation.SkillSwitch,
        reporter = reporter,
        agentId = agentId,
        skillId = skillId,
        enabled = enabled,
        block = update
    )
}
