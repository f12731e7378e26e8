/*
 * Names the four outcomes of continuing a skill authorization; being sealed, a when over them can
 * be exhaustive.
 */
package com.elroren.feature.skill

sealed interface SkillAuthorizationContinuationResult {
    data class ShowPrompt(val prompt: SkillAuthorizationPrompt) : SkillAuthorizationContinuationResult
    data object Continued : SkillAuthorizationContinuationResult
    data object Ignored : SkillAuthorizationContinuationResult
    data class Failed(val error: Throwable) : SkillAuthorizationContinuationResult
}
