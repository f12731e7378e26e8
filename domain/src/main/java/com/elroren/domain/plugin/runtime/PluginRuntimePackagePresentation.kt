/*
 * Display label, optional description and optional avatar URL for a plugin package.
 */
package com.elroren.domain.plugin.runtime

data class PluginRuntimePackagePresentation(
    val label: String,
    val description: String?,
    val avatarUrl: String?,
)
