/*
 * Reports one stage's task results, with an optional id naming the critical task that blocked the
 * stage.
 */
package com.elroren.launcher

data class LaunchStageResult(
    val stage: LaunchStage,
    val taskResults: List<LaunchTaskResult>,
    val blockedByCriticalTaskId: String? = null,
)
