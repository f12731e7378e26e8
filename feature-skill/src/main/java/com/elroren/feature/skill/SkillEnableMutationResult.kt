/*
 * These are the outcomes of one mutate call, and each one carries a state for the caller to keep.
 * RequiresConfirmation also holds the continuation to pass into the next mutate call.
 */
package com.elroren.feature.skill

import com.elroren.domain.skill.SkillActivationResult

sealed interface SkillEnableMutationResult<out T> {
    data class Success<T>(val state: T) : SkillEnableMutationResult<T>
    data class RequiresConfirmation<T>(
        val state: T,
        val result: SkillActivationResult,
        val continuation: SkillActivationContinuation,
    ) : SkillEnableMutationResult<T>

    data class Failure<T>(
        val state: T,
        val errorMessage: String,
    ) : SkillEnableMutationResult<T>

    data class Ignored<T>(val state: T) : SkillEnableMutationResult<T>
}
