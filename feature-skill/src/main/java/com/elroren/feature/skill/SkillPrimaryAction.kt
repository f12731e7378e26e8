/*
 * Couples an action kind from the enum with its display label.
 */
package com.elroren.feature.skill

data class SkillPrimaryAction(
    val kind: SkillPrimaryActionKind,
    val label: String,
)
