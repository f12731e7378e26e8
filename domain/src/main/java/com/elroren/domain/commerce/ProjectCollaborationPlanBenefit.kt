/*
 * Pairs a plan level with its collaboration benefit.
 */
package com.elroren.domain.commerce

data class ProjectCollaborationPlanBenefit(
    val level: Int,
    val benefit: ProjectCollaborationBenefit,
)
