/*
 * Route arguments for a project's deploy screen, where commitHash may be null.
 */
package com.elroren.launcher

data class CozeCodingProjectDeployRouteArgs(
    val projectId: String,
    val commitHash: String?,
)
