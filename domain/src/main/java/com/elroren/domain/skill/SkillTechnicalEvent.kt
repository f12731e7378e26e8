/*
 * One technical event for a reporter; reason, action and countBucket default to "none", error to
 * null.
 */
package com.elroren.domain.skill

data class SkillTechnicalEvent(
    val message: String,
    val level: SkillTechnicalLevel,
    val operation: String,
    val surface: String,
    val reason: String = "none",
    val action: String = "none",
    val countBucket: String = "none",
    val error: Throwable? = null
)
