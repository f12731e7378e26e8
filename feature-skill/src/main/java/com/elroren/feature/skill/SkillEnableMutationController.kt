/*
 * Runs a skill-enable call behind a per-controller busy flag and maps its outcome to a
 * SkillEnableMutationResult. mutate rejects overlapping calls and blank skill ids, calls the
 * injected enable function, and then either asks for confirmation or reloads state through
 * refreshState. The finally block clears the flag on every exit path, including early returns and
 * thrown exceptions.
 */
package com.elroren.feature.skill

import com.elroren.domain.skill.SkillActivationResult

class SkillEnableMutationController(
    private val enable: suspend (SkillEnableRequest, SkillActivationContinuation?) -> Result<SkillActivationResult>,
) {
    private var mutating = false

    suspend fun <T> mutate(
        state: T,
        request: SkillEnableRequest,
        continuation: SkillActivationContinuation? = null,
        refreshState: suspend () -> T,
    ): SkillEnableMutationResult<T> {
        // A call that arrives while an earlier one is suspended in enable or refreshState returns
        // Ignored with the caller's state unchanged.
        if (mutating) return SkillEnableMutationResult.Ignored(state)
        if (request.skillId.isBlank()) {
            return SkillEnableMutationResult.Failure(
                state = state,
                errorMessage = "\u6280\u80fd\u72b6\u6001\u5f02\u5e38",
            )
        }

        mutating = true
        return try {
            // The non-local return out of getOrElse still passes through finally, so the flag
            // clears on failure too. A null exception message falls back to a fixed text.
            val result = enable(request, continuation).getOrElse {
                return SkillEnableMutationResult.Failure(
                    state = state,
                    errorMessage = it.message ?: "\u542f\u7528\u5931\u8d25",
                )
            }
            // A non-null next continuation means another confirmation step is needed. refreshState
            // runs only when there is none.
            result.nextContinuation()?.let { nextContinuation ->
                SkillEnableMutationResult.RequiresConfirmation(
                    state = state,
                    result = result,
                    continuation = nextContinuation,
                )
            } ?: SkillEnableMutationResult.Success(refreshState())
        } finally {
            mutating = false
        }
    }
}
