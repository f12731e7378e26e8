/*
 * Carries the product, skill and agent ids for one skill activation.
 */
package com.elroren.feature.skill

data class SkillActivationRequest(
    val productId: String,
    val skillId: String,
    val agentId: String,
)
