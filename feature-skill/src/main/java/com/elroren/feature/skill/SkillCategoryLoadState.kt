/*
 * Per-category load state: not requested, loading, loaded, or failed with a message.
 */
package com.elroren.feature.skill

sealed interface SkillCategoryLoadState {
    data object NotRequested : SkillCategoryLoadState

    data object Loading : SkillCategoryLoadState

    data object Loaded : SkillCategoryLoadState

    data class Error(
        val message: String,
    ) : SkillCategoryLoadState
}
