/*
 * Runs one skill authorization flow at a time. A caller asks to continue with a skill, the
 * controller loads or reuses that skill's authorization, and then it either runs the supplied
 * continuation at once or returns a prompt that the UI later resolves through refresh, save,
 * complete or dismiss. All of these share one ActiveRequest slot keyed by a request id, so any
 * call that finishes after the slot has moved on or been cleared reports a stale failure instead
 * of acting. State changes and stale or busy rejections go to the transition observer. The
 * top-level helpers derive payment, resolution and missing-field facts from skill models.
 */
package com.elroren.feature.skill

import com.elroren.domain.skill.SkillAuthorization
import com.elroren.domain.skill.SkillEnvironmentVariable
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionDescriptor
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.architecture.diagnostics.TransitionOutcome
import java.util.concurrent.CancellationException
import com.elroren.domain.skill.SkillDetail
import com.elroren.domain.skill.SkillSummary

/**
 * State lives in plain vars with no synchronization. The default installation lookup ignores the
 * product id and delegates to getAuthorization.
 */
class SkillAuthorizationContinuationController(
    private val getAuthorization: suspend (String) -> Result<SkillAuthorization>,
    private val setEnvironmentVariables: suspend (
        String,
        List<SkillEnvironmentVariable>,
    ) -> Result<Unit>,
    private val getInstallationAuthorization: suspend (String, String) -> Result<SkillAuthorization> = { _, skillId ->
        getAuthorization(skillId)
    },
    private val transitionObserver: TransitionObserver = NoOpTransitionObserver,
    private val accountGenerationProvider: () -> Long = { 0L },
) {
    // The single in-flight request. It is set when a request starts and cleared when the
    // continuation runs, a lookup fails, the prompt is completed or dismissed, or the controller
    // is invalidated.
    private var activeRequest: ActiveRequest? = null
    // Never reset once set, so every later entry point reports a stale failure.
    private var invalidated = false
    // Ids start at 1 and only grow, so a prompt left over from an earlier request never matches a
    // later one.
    private var nextRequestId = 0L
    private var stateRevision = 0L
    // Skills configured through a successful save, or through a refresh that found nothing left to
    // configure. A cached authorization for these skills that still demands configuration is not
    // trusted.
    private val changedSkillIds = linkedSetOf<String>()
    // Read once; isCurrentAccount compares the provider's current value against this snapshot.
    private val accountGeneration = accountGenerationProvider()

    init {
        recordTransition(fromState = "idle", event = "initialized")
    }

    val isBusy: Boolean
        get() = activeRequest != null

    suspend fun continueAfterAuthorization(
        skillId: String,
        skillName: String,
        skillIcon: String = "",
        skillDescription: String = "",
        isPaid: Boolean = false,
        mode: SkillAuthorizationMode,
        forceShow: Boolean = false,
        cachedAuthorization: SkillAuthorization? = null,
        authorizationLoaded: Boolean = false,
        refreshAuthorization: Boolean = false,
        productId: String = "",
        continuation: () -> Unit,
    ): SkillAuthorizationContinuationResult {
        if (!isCurrentAccount()) return staleContinuationFailure()
        // A second call while a request is loading or prompting is dropped, not queued, and its
        // continuation never runs.
        if (activeRequest != null) {
            recordTransition(
                fromState = stateName(),
                event = "request_rejected",
                outcome = TransitionOutcome.REJECTED_INVALID,
            )
            return SkillAuthorizationContinuationResult.Ignored
        }
        if (skillId.isBlank()) {
            return SkillAuthorizationContinuationResult.Failed(
                IllegalArgumentException("技能状态异常"),
            )
        }
        val requestId = nextRequestId + 1L
        nextRequestId = requestId
        updateRequest(
            ActiveRequest(
                requestId = requestId,
                continuation = continuation,
                waitingForInput = false,
            ),
            event = "request_started",
        )

        // Example: the cached authorization says requiresConfiguration, but this skill was saved
        // earlier, so the cache may be outdated and a fresh lookup is forced.
        val requiresReconfigurationAfterChange =
            changedSkillIds.contains(skillId) &&
                cachedAuthorization?.requiresConfiguration == true
        // Fetches when a refresh is asked for, the cache is distrusted, the caller has not loaded
        // authorization, or a forced prompt has nothing cached. Otherwise it uses the cache, or a
        // default SkillAuthorization when the cache is null.
        val authorizationResult =
            if (refreshAuthorization ||
                requiresReconfigurationAfterChange ||
                !authorizationLoaded ||
                (forceShow && cachedAuthorization == null)
            ) {
                try {
                    callSafely {
                        // The installation lookup is used only for an explicit refresh that has a
                        // non-blank product id.
                        if (!refreshAuthorization || productId.isBlank()) {
                            getAuthorization(skillId)
                        } else {
                            getInstallationAuthorization(productId, skillId)
                        }
                    }
                } catch (error: CancellationException) {
                    // A cancelled lookup must not leave the request marked as active.
                    clearRequest(requestId)
                    throw error
                }
            } else {
                Result.success(cachedAuthorization ?: SkillAuthorization())
            }
        // While the lookup suspended, the request may have been dismissed, replaced or
        // invalidated. In that case the result is dropped and the continuation does not run.
        if (!isCurrentAccount() || activeRequest?.requestId != requestId) {
            return staleContinuationFailure()
        }
        val authorization = authorizationResult.getOrElse {
            // Freeing the slot on a failed lookup lets the caller retry instead of being ignored
            // as busy.
            clearRequest(requestId)
            return SkillAuthorizationContinuationResult.Failed(it)
        }
        if (forceShow || authorization.requiresConfiguration) {
            // The request stays occupied while the prompt is open. The stored authorization is
            // what save later checks for unconfigured OAuth entries.
            updateRequest(
                activeRequest?.copy(
                    waitingForInput = true,
                    authorization = authorization,
                ),
                event = "prompt_shown",
            )
            return SkillAuthorizationContinuationResult.ShowPrompt(
                SkillAuthorizationPrompt(
                    skillId = skillId,
                    skillName = skillName,
                    skillIcon = skillIcon,
                    skillDescription = skillDescription,
                    isPaid = isPaid,
                    authorization = authorization,
                    mode = mode,
                    forceShow = forceShow,
                    requestId = requestId,
                ),
            )
        }

        // The slot is cleared before the continuation runs, so the continuation can start a new
        // request without being rejected as busy.
        clearRequest(requestId)?.continuation?.invoke()
        return SkillAuthorizationContinuationResult.Continued
    }

    /**
     * The prompt for authorizing a skill the user asked to authorize, shown even when nothing is
     * missing; null when no prompt is to be shown (ignored, failed, or continued).
     */
    suspend fun prepareAuthorization(skill: SkillSummary): SkillAuthorizationPrompt? =
        (
            continueAfterAuthorization(
                skillId = skill.id,
                skillName = skill.name,
                skillIcon = skill.iconUrl,
                skillDescription = skill.description,
                mode = SkillAuthorizationMode.Use,
                forceShow = true,
                productId = skill.productId,
                continuation = {},
            ) as? SkillAuthorizationContinuationResult.ShowPrompt
        )?.prompt

    // Re-fetches with the plain lookup. The stored authorization is replaced only when the lookup
    // succeeds, and a failed lookup is returned while the prompt stays open.
    suspend fun refresh(prompt: SkillAuthorizationPrompt): Result<SkillAuthorization> {
        beginPromptOperation(prompt, PromptOperation.Refresh)?.let {
            return Result.failure(it)
        }
        val result = try {
            callSafely {
                getAuthorization(prompt.skillId)
            }
        } catch (error: CancellationException) {
            finishPromptOperation(prompt, PromptOperation.Refresh)
            throw error
        }
        if (!finishPromptOperation(prompt, PromptOperation.Refresh, result.getOrNull())) {
            return staleRequestFailure()
        }
        result.getOrNull()?.let { authorization ->
            if (!authorization.requiresConfiguration) {
                // Marks the skill so a later continueAfterAuthorization re-fetches instead of
                // trusting a stale cached requirement.
                changedSkillIds.add(prompt.skillId)
            }
        }
        // When nothing is left to configure, an unforced prompt finishes by itself and runs the
        // continuation. A forced prompt stays open for the user.
        if (result.getOrNull()?.requiresConfiguration == false &&
            !prompt.forceShow &&
            !complete(prompt)
        ) {
            return staleRequestFailure()
        }
        return result
    }

    // Success(true) means the continuation ran, and success(false) means the prompt stays open for
    // OAuth. A failure comes from a save error or a stale request.
    suspend fun save(
        prompt: SkillAuthorizationPrompt,
        variables: List<SkillEnvironmentVariable>,
    ): Result<Boolean> {
        beginPromptOperation(prompt, PromptOperation.Save)?.let {
            return Result.failure(it)
        }
        val result = try {
            callSafely {
                setEnvironmentVariables(prompt.skillId, variables)
            }
        } catch (error: CancellationException) {
            finishPromptOperation(prompt, PromptOperation.Save)
            throw error
        }
        // The slot is checked directly here because the success path may clear the whole request
        // rather than only its operation.
        if (!isCurrentAccount() || activeRequest?.requestId != prompt.requestId) {
            return staleRequestFailure()
        }
        if (result.isSuccess) {
            changedSkillIds.add(prompt.skillId)
            // Uses the authorization stored with the request, from the first lookup or the last
            // refresh, without re-fetching. Example: one OAuth entry with configured = false gives
            // success(false), and the prompt remains.
            val shouldReturnToAuthorization = latestAuthorization(prompt)
                ?.oauthAuthorizations
                ?.any { !it.configured } == true
            if (shouldReturnToAuthorization) {
                if (!finishPromptOperation(prompt, PromptOperation.Save)) {
                    return staleRequestFailure()
                }
                return Result.success(false)
            }
            // The request is cleared before the continuation runs, as in
            // continueAfterAuthorization.
            val completedRequest = clearPromptOperation(prompt, PromptOperation.Save)
                ?: return staleRequestFailure()
            completedRequest.continuation()
            return Result.success(true)
        }
        // After a failed save the operation is released and the prompt stays open for a retry.
        if (!finishPromptOperation(prompt, PromptOperation.Save)) {
            return staleRequestFailure()
        }
        return Result.failure(
            result.exceptionOrNull() ?: IllegalStateException("环境变量配置失败"),
        )
    }

    // Refuses while a refresh or save holds the request. Returns true only when the continuation
    // actually ran.
    fun complete(prompt: SkillAuthorizationPrompt): Boolean {
        activeRequest
            ?.takeIf {
                it.requestId == prompt.requestId &&
                    it.waitingForInput &&
                    it.promptOperation == null
            } ?: return false
        return clearRequest(prompt.requestId)?.also { it.continuation() } != null
    }

    fun dismiss(prompt: SkillAuthorizationPrompt) {
        // Does not check promptOperation. Dismissing during a refresh or save clears the slot, so
        // that operation then reports stale, and the continuation never runs.
        if (isWaitingFor(prompt)) {
            clearRequest(prompt.requestId)
        }
    }

    // Also forgets changed skills. Because the flag is permanent, a new controller is needed
    // afterwards.
    fun invalidate() {
        val fromState = stateName()
        invalidated = true
        activeRequest = null
        changedSkillIds.clear()
        recordTransition(fromState = fromState, event = "invalidated")
    }

    private fun isWaitingFor(prompt: SkillAuthorizationPrompt): Boolean {
        return activeRequest?.requestId == prompt.requestId &&
            activeRequest?.waitingForInput == true
    }

    // Returns the error rather than throwing so callers can wrap it in Result; null means the
    // operation now holds the request. Checks run in order: account, matching waiting request,
    // then no other operation running.
    private fun beginPromptOperation(
        prompt: SkillAuthorizationPrompt,
        operation: PromptOperation,
    ): Throwable? {
        if (!isCurrentAccount()) {
            return SkillAuthorizationRequestInvalidatedException()
        }
        val request = activeRequest?.takeIf {
            it.requestId == prompt.requestId && it.waitingForInput
        } ?: run {
            recordTransition(
                fromState = stateName(),
                event = "request_stale",
                outcome = TransitionOutcome.IGNORED_STALE,
            )
            return SkillAuthorizationRequestInvalidatedException()
        }
        if (request.promptOperation != null) {
            recordTransition(
                fromState = stateName(),
                event = "request_rejected",
                outcome = TransitionOutcome.REJECTED_INVALID,
            )
            return SkillAuthorizationRequestInProgressException()
        }
        updateRequest(
            request.copy(promptOperation = operation),
            event = "operation_started",
        )
        return null
    }

    // Releases the operation only if that same operation still holds the request. A null
    // authorization keeps the stored one, as on cancellation or save. A false result means the
    // request went stale.
    private fun finishPromptOperation(
        prompt: SkillAuthorizationPrompt,
        operation: PromptOperation,
        authorization: SkillAuthorization? = null,
    ): Boolean {
        if (!isCurrentAccount()) return false
        val request = activeRequest?.takeIf {
            it.requestId == prompt.requestId &&
                it.waitingForInput &&
                it.promptOperation == operation
        } ?: return false
        updateRequest(
            request.copy(
                promptOperation = null,
                authorization = authorization ?: request.authorization,
            ),
            event = "operation_finished",
        )
        return true
    }

    private fun latestAuthorization(prompt: SkillAuthorizationPrompt): SkillAuthorization? {
        return activeRequest
            ?.takeIf { it.requestId == prompt.requestId && it.waitingForInput }
            ?.authorization
    }

    // Like finishPromptOperation, but it frees the whole slot and returns the request so its
    // continuation can be run.
    private fun clearPromptOperation(
        prompt: SkillAuthorizationPrompt,
        operation: PromptOperation,
    ): ActiveRequest? {
        if (!isCurrentAccount()) return null
        val request = activeRequest?.takeIf {
            it.requestId == prompt.requestId &&
                it.waitingForInput &&
                it.promptOperation == operation
        } ?: return null
        updateRequest(null, event = "request_finished")
        return request
    }

    // Matches on id alone, whether the request is loading, waiting or mid-operation.
    private fun clearRequest(requestId: Long): ActiveRequest? {
        if (!isCurrentAccount()) return null
        val request = activeRequest?.takeIf { it.requestId == requestId } ?: return null
        updateRequest(null, event = "request_finished")
        return request
    }

    // Both stale helpers yield SkillAuthorizationRequestInvalidatedException, which
    // isSilentAuthorizationFailure classifies as silent.
    private fun <T> staleRequestFailure(): Result<T> {
        recordTransition(
            fromState = stateName(),
            event = "request_stale",
            outcome = TransitionOutcome.IGNORED_STALE,
        )
        return Result.failure(SkillAuthorizationRequestInvalidatedException())
    }

    private fun staleContinuationFailure(): SkillAuthorizationContinuationResult.Failed {
        recordTransition(
            fromState = stateName(),
            event = "request_stale",
            outcome = TransitionOutcome.IGNORED_STALE,
        )
        return SkillAuthorizationContinuationResult.Failed(
            SkillAuthorizationRequestInvalidatedException(),
        )
    }

    // Invalidates the controller once the account generation has changed since construction.
    private fun isCurrentAccount(): Boolean {
        // The invalidated flag is never cleared, so even a return to the original generation
        // leaves the controller disabled.
        if (!invalidated && accountGenerationProvider() != accountGeneration) {
            invalidate()
        }
        return !invalidated
    }

    private fun updateRequest(
        request: ActiveRequest?,
        event: String,
    ) {
        // Captured before assignment so the recorded transition shows both the old and the new
        // state.
        val fromState = stateName()
        activeRequest = request
        recordTransition(fromState = fromState, event = event)
    }

    private fun stateName(): String {
        val request = activeRequest
        // Invalidation outranks any request, and a running save or refresh outranks plain waiting.
        return when {
            invalidated -> "invalidated"
            request == null -> "idle"
            request.promptOperation == PromptOperation.Save -> "saving"
            request.promptOperation == PromptOperation.Refresh -> "refreshing"
            request.waitingForInput -> "prompting"
            else -> "loading"
        }
    }

    private fun recordTransition(
        fromState: String,
        event: String,
        outcome: TransitionOutcome = TransitionOutcome.APPLIED,
    ) {
        // The revision grows even if the observer throws. Only the record call is inside
        // runCatching, so observer failures cannot break the flow.
        stateRevision += 1L
        runCatching {
            transitionObserver.record(
                TransitionDescriptor(
                    "skill_authorization",
                    1,
                    null,
                    fromState,
                    event,
                    stateName(),
                    outcome,
                    stateRevision,
                    nextRequestId,
                    accountGeneration,
                    mapOf(
                        "waiting_for_input" to (activeRequest?.waitingForInput == true).toString(),
                    ),
                )
            )
        }
    }

    // Also turns exceptions thrown by the block, not just failed Results, into failures.
    // Cancellation is rethrown so coroutine cancellation still propagates.
    private suspend fun <T> callSafely(
        block: suspend () -> Result<T>,
    ): Result<T> {
        return try {
            block()
        } catch (error: CancellationException) {
            throw error
        } catch (error: Throwable) {
            Result.failure(error)
        }
    }

    // Immutable; every change goes through copy plus updateRequest. A waitingForInput of false
    // means the first lookup is still loading.
    data class ActiveRequest(
        val requestId: Long,
        val continuation: () -> Unit,
        val waitingForInput: Boolean,
        val promptOperation: PromptOperation? = null,
        val authorization: SkillAuthorization? = null,
    )

    enum class PromptOperation {
        Refresh,
        Save,
    }
}

/**
 * False only for a non-package skill that needs auth and has no authorization, or an authorization
 * that requires no configuration.
 */
val SkillSummary.hasResolvedAuthorization: Boolean
    get() = isSkillPackage || !needAuth || authorization?.requiresConfiguration == true

val SkillDetail.hasResolvedAuthorization: Boolean
    get() = isSkillPackage || !needAuth || authorization?.requiresConfiguration == true

/**
 * && binds tighter than ||, so a free package with one paid member gives true, and a free
 * non-package gives false.
 */
fun SkillSummary.isPaidForAuthorization(): Boolean =
    !free || isSkillPackage && packageSkills.any { !it.free }

fun SkillDetail.isPaidForAuthorization(): Boolean =
    !free || isSkillPackage && packageSkills.any { !it.free }

fun Throwable.isSilentAuthorizationFailure(): Boolean =
    this is SkillAuthorizationRequestInvalidatedException ||
        this is SkillAuthorizationRequestInProgressException

/**
 * Only Install mode requires values. A key is missing when its value is absent or blank. Example:
 * variables A and B with values {A: " "} give {A, B}, in variable order and with duplicates
 * dropped.
 */
fun missingRequiredEnvironmentVariableKeys(
    mode: SkillAuthorizationMode,
    variables: List<SkillEnvironmentVariable>,
    values: Map<String, String>,
): Set<String> = if (mode == SkillAuthorizationMode.Install) {
    variables
        .filter { values[it.fieldKey].isNullOrBlank() }
        .mapTo(linkedSetOf()) { it.fieldKey }
} else {
    emptySet()
}

/**
 * Falls back to key only when id is blank.
 */
val SkillEnvironmentVariable.fieldKey: String
    get() = id.ifBlank { key }
