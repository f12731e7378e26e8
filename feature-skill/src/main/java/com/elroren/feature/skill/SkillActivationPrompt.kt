/*
 * Pairs an activation result and its context with the callback that receives the chosen
 * continuation.
 */
package com.elroren.feature.skill

import com.elroren.domain.skill.SkillActivationResult

data class SkillActivationPrompt(
    val result: SkillActivationResult,
    val context: SkillActivationContext,
    val onContinue: (SkillActivationContinuation) -> Unit,
)
