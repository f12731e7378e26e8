/*
 * Bundles a skill activation result and an enabling flag with callbacks to continue with an
 * AgentSkillActivationContinuation or to dismiss.
 */
package com.elroren.feature.agent

import com.elroren.domain.skill.SkillActivationResult

data class AgentSkillActivationRequest(
    val result: SkillActivationResult,
    val enabling: Boolean,
    val onContinue: (AgentSkillActivationContinuation) -> Unit,
    val onDismiss: () -> Unit,
)
