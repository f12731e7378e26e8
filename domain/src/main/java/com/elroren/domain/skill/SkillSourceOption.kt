package com.elroren.domain.skill

/**
 * Carries its own label, which may differ from source.label.
 */
data class SkillSourceOption(val source: SkillSource, val label: String)
