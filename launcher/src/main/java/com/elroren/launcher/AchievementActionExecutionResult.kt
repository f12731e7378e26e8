/*
 * Value holder for an action's outcome, reason and optional error.
 */
package com.elroren.launcher

data class AchievementActionExecutionResult(
    val outcome: String,
    val reason: String,
    val error: Throwable? = null
)
