/*
 * Bundles the current level and benefit with plan orderings, per-level benefits and optional
 * display names keyed by level.
 */
package com.elroren.domain.commerce

data class ProjectCollaborationCommerce(
    val currentLevel: Int,
    val currentBenefit: ProjectCollaborationBenefit,
    val personalPlanOrder: List<Int>,
    val teamPlanOrder: List<Int>,
    val planBenefits: List<ProjectCollaborationPlanBenefit>,
    val planLevelNames: Map<Int, String> = emptyMap(),
)
