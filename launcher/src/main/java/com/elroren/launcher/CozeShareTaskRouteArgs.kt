/*
 * Carries the identifiers a shared task route needs; filesPage is false unless the caller sets it.
 */
package com.elroren.launcher

data class CozeShareTaskRouteArgs(
    val taskId: String,
    val shareId: String,
    val secret: String,
    val skillProductId: String,
    val articleId: String,
    val topicTag: String,
    val filesPage: Boolean = false,
)
