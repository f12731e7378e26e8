/*
 * Holds the paging state after a binding change, a success flag and optional error text.
 */
package com.elroren.feature.skill

internal data class SkillBindingMutationResult(
    val state: MySkillPagingState,
    val success: Boolean,
    val errorMessage: String? = null,
)
