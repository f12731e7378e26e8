/*
 * Route arguments naming one deployment by its project id and deploy id.
 */
package com.elroren.launcher

data class CozeCodingProjectDeployDetailRouteArgs(
    val projectId: String,
    val deployId: String,
)
