/*
 * Pairs a primary skill-detail action with a secondary flag, false by default.
 */
package com.elroren.feature.skill

data class SkillDetailFooterAction(
    val action: SkillDetailPrimaryAction,
    val secondary: Boolean = false,
)
