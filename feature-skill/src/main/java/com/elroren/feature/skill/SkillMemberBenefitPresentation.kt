/*
 * Pairs a description with an action label and its enabled flag.
 */
package com.elroren.feature.skill

data class SkillMemberBenefitPresentation(
    val description: String,
    val actionText: String,
    val actionEnabled: Boolean,
)
