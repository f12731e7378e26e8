/*
 * Runs an install or a remove call for one skill and agent binding, then reports the outcome, with
 * the paging state updated only when the call succeeds.
 */
package com.elroren.feature.skill

import com.elroren.domain.skill.SkillAgentBinding

internal class SkillBindingMutationController(
    private val install: suspend (String, String) -> Result<Unit>,
    private val remove: suspend (String, String) -> Result<Unit>,
) {
    suspend fun mutate(
        state: MySkillPagingState,
        skillId: String,
        binding: SkillAgentBinding,
        installToAgent: Boolean,
    ): SkillBindingMutationResult {
        // Both callbacks receive the skill id first and the binding id second.
        val result = if (installToAgent) {
            install(skillId, binding.id)
        } else {
            remove(skillId, binding.id)
        }
        // On failure the incoming state is returned unchanged, and errorMessage is null when the
        // error carries no message.
        return result.fold(
            onSuccess = {
                SkillBindingMutationResult(
                    state = state.updateBinding(skillId, binding, installToAgent),
                    success = true,
                )
            },
            onFailure = { error ->
                SkillBindingMutationResult(
                    state = state,
                    success = false,
                    errorMessage = error.message,
                )
            },
        )
    }
}
