/*
 * Holds a skill's identity, description, icon, rating copy and product identifier.
 */
package com.elroren.domain.task

data class TaskMessageSkillScore(
    val skillId: String,
    val skillName: String,
    val description: String,
    val iconUrl: String,
    val ratingCopy: String,
    val productId: String,
)
