/*
 * Holds the asset origin and the resource, connect, frame and base-URI origin sets for a plugin
 * panel's runtime policy.
 */
package com.elroren.launcher

internal data class PluginPanelRuntimeCsp(
    val assetOrigin: String,
    val resourceOrigins: Set<String>,
    val connectOrigins: Set<String>,
    val frameOrigins: Set<String>,
    val baseUriOrigins: Set<String>,
)
