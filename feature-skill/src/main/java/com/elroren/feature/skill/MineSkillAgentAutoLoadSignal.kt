/*
 * Pairs the hasItems and reachedEnd flags as one value compared field by field.
 */
package com.elroren.feature.skill

internal data class MineSkillAgentAutoLoadSignal(
    val hasItems: Boolean,
    val reachedEnd: Boolean,
)
