/*
 * Bundles two sets of origins into one value with read-only properties and content-based equality.
 */
package com.elroren.launcher

/**
 * Equality compares both sets by their contents, so the order of origins does not affect it.
 */
data class CozePluginPanelHttpProxyPolicy(
    val allowedOrigins: Set<String>,
    val authenticatedOrigins: Set<String>,
)
