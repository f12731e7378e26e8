/*
 * Reports activation conflicts and whether the maximum enabled limit was reached; both default to
 * none.
 */
package com.elroren.domain.skill

data class SkillActivationResult(
    val conflicts: List<SkillActivationConflict> = emptyList(),
    val reachedMaxEnabledLimit: Boolean = false
) {
    /**
     * True when either signal is present, e.g. an empty conflict list with the limit flag set
     * still gives true.
     */
    val requiresConfirmation: Boolean
        get() = conflicts.isNotEmpty() || reachedMaxEnabledLimit
}
