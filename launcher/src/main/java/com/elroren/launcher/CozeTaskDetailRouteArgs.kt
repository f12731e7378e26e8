/*
 * Carries the task detail route arguments; from defaults to an empty string.
 */
package com.elroren.launcher

data class CozeTaskDetailRouteArgs(
    val taskId: String,
    val query: String,
    val taskType: String,
    val from: String = "",
)
