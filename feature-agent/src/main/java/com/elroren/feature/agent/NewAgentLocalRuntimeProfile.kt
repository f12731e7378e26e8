/*
 * Runs suspending name generation and name validation for a new local agent, then re-checks a
 * pending submission before it is created. Both orchestrators take the state through
 * caller-supplied getter and setter lambdas. They read currentState only after their suspending
 * call returns, so the finished state builds on any edits made in the meantime. Cancellation still
 * finishes the request with a null outcome before it is rethrown.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.AgentNameValidation
import com.elroren.domain.device.LocalAgentCreateItem
import java.util.concurrent.CancellationException

/**
 * The defaults describe a profile that is unvalidated, not refreshing and has no request serials
 * recorded.
 */
data class NewAgentLocalRuntimeProfile(
  val name: String,
  val generation: Long,
  val revision: Long = 0L,
  val validationStatus: LocalRuntimeNameValidationStatus = LocalRuntimeNameValidationStatus.Unvalidated,
  val validation: AgentNameValidation? = null,
  val validationRequestSerial: Long? = null,
  val refreshing: Boolean = false,
  val refreshRequestSerial: Long? = null
)

internal const val MAX_AGENT_NAME_LENGTH = 40

internal const val MAX_AGENT_DESCRIPTION_LENGTH = 100

internal const val TEMPLATE_COLLAPSE_THRESHOLD = 5

internal const val CORE_FEATURE_COLLAPSED_LINES = 3

/**
 * A blank or failed generation falls back to fallbackName. For example, a generated "  " is
 * replaced by the fallback, while "Nova" is kept as it is.
 */
suspend fun orchestrateLocalRuntimeNameRefresh(
  request: LocalRuntimeNameRefreshRequest,
  currentState: () -> NewAgentLocalRuntimeProfileState,
  updateState: (NewAgentLocalRuntimeProfileState) -> Unit,
  generateName: suspend () -> Result<String>,
  fallbackName: () -> String = ::generateLocalAgentFallbackName
) {
  // A thrown exception is treated the same as a returned failure
  val generatedResult = runCatching { generateName() }.getOrElse { Result.failure(it) }

  val generatedException = generatedResult.exceptionOrNull()
  // Rethrowing keeps coroutine cancellation propagating. The request is still passed to
  // finishRefresh first, with a null name.
  if (generatedException is CancellationException) {
    updateState(currentState().finishRefresh(request, null))
    throw generatedException
  }

  val generatedName = generatedResult.getOrNull()?.takeIf(String::isNotBlank)
  val resolvedName = generatedName ?: fallbackName()
  updateState(currentState().finishRefresh(request, resolvedName))
}

suspend fun orchestrateLocalRuntimeNameValidation(
  request: LocalRuntimeNameValidationRequest,
  currentState: () -> NewAgentLocalRuntimeProfileState,
  updateState: (NewAgentLocalRuntimeProfileState) -> Unit,
  validateName: suspend (String) -> Result<AgentNameValidation>
) {
  // The trimmed name is checked, not the raw input.
  val validationResult = runCatching { validateName(request.trimmedName) }.getOrElse { Result.failure(it) }

  val validationException = validationResult.exceptionOrNull()
  if (validationException is CancellationException) {
    updateState(currentState().finishValidation(request, null))
    throw validationException
  }

  // Any failure other than cancellation passes null here and is not rethrown.
  updateState(currentState().finishValidation(request, validationResult.getOrNull()))
}

/**
 * Returns null if every name passes or its check fails, and otherwise the first error message. The
 * lists are compared before the loop and after each accepted name, so a change made during a
 * suspending check stops the loop.
 */
suspend fun revalidateLocalAgentSubmission(
  expectedAgents: List<LocalAgentCreateItem>,
  currentAgents: () -> List<LocalAgentCreateItem>,
  validateName: suspend (String) -> Result<AgentNameValidation>
): String? {
  if (currentAgents() != expectedAgents) {
    return "接入项已变化，请重新提交"
  }

  expectedAgents.forEach { item ->
    val validationResult = runCatching { validateName(item.name) }.getOrElse { Result.failure(it) }

    val validationException = validationResult.exceptionOrNull()
    if (validationException is CancellationException) {
      throw validationException
    }

    // Failed validation requests are skipped
    val validation = validationResult.getOrNull() ?: return@forEach
    if (!validation.valid) {
      // A fixed message is used when the validation gives no reason.
      return validation.reason ?: "Agent 名称不可用"
    }
    if (currentAgents() != expectedAgents) {
      return "接入项已变化，请重新提交"
    }
  }
  return null
}
