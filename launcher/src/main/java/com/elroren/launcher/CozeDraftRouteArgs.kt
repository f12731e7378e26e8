/*
 * Bundles an id with a draft handoff token that callers may omit.
 */
package com.elroren.launcher

/**
 * As a data class, equality and copy cover both fields.
 */
data class CozeDraftRouteArgs(
    val id: String,
    val draftHandoffToken: String = "",
)
