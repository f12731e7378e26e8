/*
 * Outcome of a selection attempt: Fixed and LimitExceeded carry no data, while Changed carries the
 * new set of selected ids.
 */
package com.elroren.inputarea

sealed interface SkillsHubSelectionResult {
    data object Fixed : SkillsHubSelectionResult
    data object LimitExceeded : SkillsHubSelectionResult
    data class Changed(val selectedIds: Set<String>) : SkillsHubSelectionResult
}
