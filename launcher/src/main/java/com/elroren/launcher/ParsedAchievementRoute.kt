/*
 * Holds a route's path together with its query as name-value pairs.
 */
package com.elroren.launcher

internal data class ParsedAchievementRoute(
    val path: String,
    val query: Map<String, String>,
)
