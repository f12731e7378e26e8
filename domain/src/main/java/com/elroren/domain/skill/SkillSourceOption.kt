package com.elroren.domain.skill

/**
 * Carries its own label, which may differ from source.label.
 */
data class SkillSourceOption(val source: SkillSource, val label: String)

/**
 * Used while no options have loaded or when the service returns none: one option per distinct
 * source label, in declaration order.
 */
val defaultSkillSourceOptions: List<SkillSourceOption> =
    SkillSource.entries.distinctBy { it.label }.map { SkillSourceOption(it, it.label) }
