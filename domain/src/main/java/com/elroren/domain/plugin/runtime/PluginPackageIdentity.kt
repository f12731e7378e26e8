/*
 * Identifies a plugin package by plugin id and revision; the release and installation ids may be
 * null.
 */
package com.elroren.domain.plugin.runtime

data class PluginPackageIdentity(
    val pluginId: String,
    val releaseId: String?,
    val installationId: String?,
    val revision: String,
)
