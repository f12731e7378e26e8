/*
 * Bundles four strings and a flag into an immutable, module-internal value with value-based
 * equality.
 */
package com.elroren.launcher

internal data class CozeSessionSearchRouteArgs(
    val sessionId: String,
    val clawId: String,
    val projectId: String,
    val sessionType: String,
    val isVideo: Boolean,
)
